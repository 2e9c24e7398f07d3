/*
 * Robolectric tests of the sales report screens and the scrolling table under them. Rows go into
 * table_barang through raw SQL and the report is opened from the all-menu list. Helpers read each
 * table back as rows of text, ordered by each cell's on-screen top and left, and compare those
 * rows and the CSV exports under the Nota folder on external storage with worked totals. The last
 * test drives TableFixHeaders with a synthetic adapter to check which cells it lays out, and
 * where, while it scrolls and is dragged.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.database.BarangDatabase;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.prinoren.library.ItemAdapter;
import net.prinoren.library.TableFixHeaders;
import net.prinoren.menu.AllMenu;
import net.prinoren.menu.topten.TopTen;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;
import net.prinoren.view.Transaksi;
import net.prinoren.view.TransaksiDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Runs AsyncTask background work inline on the calling thread, so loading and deleting
        // finish within the test's own steps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Environment.getExternalStorageDirectory().mkdirs();
        db = new BarangDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Customer 2 gets a full row; sales for any other id, such as 99, have no customer to
        // join.
        db.execSQL("insert into table_customer values (2,'Budi','Jl. Mawar','0822')");
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * barang_qty is fixed at 0 and the quantity goes as text into barang_qty_new, with dates as
     * day-month-year; the expected totals of 7.5 show the report sums barang_qty_new.
     */
    private void sale(String name, String qty, int price, int discount, String date, String time, int customer) {
        db.execSQL("insert into table_barang (barang_customer_id, barang_diskon, barang_nama, barang_qty,"
                + " barang_harga, barang_input_tanggal, barang_input_time, barang_kode_transaksi, barang_qty_new)"
                + " values (?,?,?,0,?,?,?,'1',?)", new Object[]{customer, discount, name, price, date, time, qty});
    }

    /**
     * Four lines over three days, with 5 January mixing a discounted line and one for customer 99.
     */
    private void seedDays() {
        sale("Kopi", "2.5", 999, 15, "10-02-2024", "10:00:00", 2);
        sale("Teh", "3", 5000, 0, "05-01-2024", "08:00:00", 2);
        sale("Gula", "1", 2000, 10, "05-01-2024", "09:30:00", 99);
        sale("Kopi", "1", 1000, 0, "20-12-2023", "11:00:00", 2);
    }

    /**
     * Groups child views by top and then by left in sorted maps, so rows come out top to bottom
     * and cells left to right whatever order the table added them in; every child must be a
     * TextView.
     */
    private static List<List<String>> grid(ViewGroup table) {
        TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View c = table.getChildAt(i);
            cells.computeIfAbsent(c.getTop(), k -> new TreeMap<>()).put(c.getLeft(), ((TextView) c).getText().toString());
        }
        List<List<String>> rows = new ArrayList<>();
        for (TreeMap<Integer, String> row : cells.values()) {
            rows.add(new ArrayList<>(row.values()));
        }
        return rows;
    }

    /**
     * Returns the first child showing exactly this text and fails the test when none does.
     */
    private static View cell(ViewGroup table, String text) {
        for (int i = 0; i < table.getChildCount(); i++) {
            if (((TextView) table.getChildAt(i)).getText().toString().equals(text)) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + text);
    }

    private static List<String> csv(String name) throws Exception {
        return Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "Nota/" + name).toPath());
    }

    /**
     * Right after the click only the header line is on disk; the rest of the file and the success
     * toast are expected only after the main looper has run one second further.
     */
    private static List<String> export(Activity a, String name) throws Exception {
        a.findViewById(R.id.buttonExcel).performClick();
        assertEquals(1, csv(name).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Berhasil disimpan", ShadowToast.getTextOfLatestToast());
        return csv(name);
    }

    private static Transaksi openReport() throws Exception {
        AllMenu menu = Robolectric.buildActivity(AllMenu.class).setup().get();
        ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, 2, 2);
        return Screens.next(menu);
    }

    @Test
    public void reportShowsDaysNewestFirstExportsAndDeletesAll() throws Exception {
        seedDays();
        Transaksi report = openReport();
        TableFixHeaders table = report.findViewById(R.id.maintable);
        // Days run newest first, with dates turned to year-month-day. On 2024-01-05, 3 × 5000 plus
        // 1 × 2000 less 10% (1800) gives 16.800 for a qty of 4; the totals are 7.5 = 2.5 + 4 + 1
        // and 19.925 = 2.125 + 16.800 + 1.000.
        assertEquals(Arrays.asList(
                Arrays.asList("No", "Tanggal", "Qty", "Jumlah"),
                Arrays.asList("1", "2024-02-10", "2.5", "2.125"),
                Arrays.asList("2", "2024-01-05", "4", "16.800"),
                Arrays.asList("3", "2023-12-20", "1", "1.000"),
                Arrays.asList("Total", "", "7.5", "19.925")), grid(table));

        cell(table, "2024-01-05").performClick();
        Intent detail = shadowOf(report).getNextStartedActivity();
        assertEquals(TransaksiDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2024-01-05", detail.getStringExtra("tgl"));

        List<String> lines = export(report, "Transaksi.csv");
        // The CSV carries plain numbers without thousands separators, and whole quantities appear
        // as 4.0.
        assertEquals(Arrays.asList("No,Tanggal,Qty,Jumlah", "1,2024-02-10,2.5,2125", "2,2024-01-05,4.0,16800",
                "3,2023-12-20,1.0,1000"), lines.subList(0, 4));
        // A limit of -1 keeps the empty date field; the qty field is checked as a number at the
        // end.
        String[] total = lines.get(4).split(",", -1);
        assertEquals(Arrays.asList("Total", "", "19925"), Arrays.asList(total[0], total[1], total[3]));

        // The delete button is found by its text among the window's touchable views, and is then
        // confirmed in the dialog it opens.
        for (View button : report.getWindow().getDecorView().getTouchables()) {
            if (button instanceof TextView && "Hapus Transaksi".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.textPositif).performClick();
        Screens.idle();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "table_barang"));
        assertEquals(Arrays.asList(Arrays.asList("No", "Tanggal", "Qty", "Jumlah"),
                Arrays.asList("Total", "", "0", "0")), grid(table));
        assertEquals(7.5, Double.parseDouble(total[2]), 0);
    }

    @Test
    public void exportsSayTheyFailedWhenTheFolderCannotBeMade() throws Exception {
        seedDays();
        // A plain file named Nota blocks the creation of the export folder, so both exports must
        // report failure.
        new File(Environment.getExternalStorageDirectory(), "Nota").createNewFile();
        Transaksi report = openReport();
        report.findViewById(R.id.buttonExcel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Gagal menyimpan", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the next check can only see one raised by the day screen.
        ShadowToast.reset();
        cell(report.findViewById(R.id.maintable), "2024-01-05").performClick();
        TransaksiDetail day = Screens.next(report);
        day.findViewById(R.id.buttonExcel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Gagal menyimpan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheTotalRowOpensNoDay() throws Exception {
        seedDays();
        Transaksi report = openReport();
        cell(report.findViewById(R.id.maintable), "Total").performClick();
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    /**
     * The wide-screen qualifier gives room for all eleven columns, since the table lays out only
     * the cells that fit in its view.
     */
    @Test
    @Config(qualifiers = "w1300dp-h600dp")
    public void dayDetailListsTheLinesWithCustomersAndExports() throws Exception {
        seedDays();
        Transaksi report = openReport();
        cell(report.findViewById(R.id.maintable), "2024-01-05").performClick();
        TransaksiDetail day = Screens.next(report);
        // Customer 99 has no row in table_customer, so the Gula line has blank customer fields.
        // Bruto is qty × price (2.000) and Netto takes off the discount percent (1.800).
        assertEquals(Arrays.asList(
                Arrays.asList("No", "Waktu", "Nama Barang", "Qty", "Harga/pc", "Bruto", "Diskon", "Netto",
                        "Nama Customer", "Alamat", "Telp"),
                Arrays.asList("1", "08:00:00", "Teh", "3", "5.000", "15.000", "0", "15.000", "Budi", "Jl. Mawar", "0822"),
                Arrays.asList("2", "09:30:00", "Gula", "1", "2.000", "2.000", "10", "1.800", "", "", ""),
                Arrays.asList("Total", "", "", "4", "", "17.000", "", "16.800", "", "", "")),
                grid(day.findViewById(R.id.table_transaksi_detail)));

        assertEquals(Arrays.asList(
                "No,Waktu,Nama Barang,Qty,Harga/pc,Bruto,Diskon,Netto,Nama Customer,Alamat,Telp",
                "1,08:00:00,Teh,3.0,5.000,15.000,0,15.000,Budi,Jl. Mawar,0822",
                "2,09:30:00,Gula,1.0,2.000,2.000,10,1.800,,,",
                "Total,,,4.0,,17.000,,16.800,,,"), export(day, "TransaksiDetail2024-01-05.csv"));
    }

    @Test
    public void topTenChartHoldsTheBestSellersByQuantity() throws Exception {
        // Item i sells i units and Item1 sells 20 more on another day, so its 21 puts it first;
        // with ten slots, Item2 at 2 units is the one left out.
        for (int i = 1; i <= 11; i++) {
            sale("Item" + i, String.valueOf(i), 1000, 0, "01-02-2024", "10:00:00", 2);
        }
        sale("Item1", "20", 1000, 0, "02-02-2024", "10:00:00", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.topten).performClick();
        TopTen top = Screens.next(main);
        List<String> names = new ArrayList<>();
        for (PieEntry e : ((PieChart) top.findViewById(R.id.chart1)).getData().getDataSet().getEntries()) {
            names.add(e.getLabel());
        }
        assertEquals(Arrays.asList("Item1", "Item11", "Item10", "Item9", "Item8", "Item7", "Item6", "Item5",
                "Item4", "Item3"), names);
    }

    /**
     * Widths cycle 50, 60, 70 starting from header column -1: column -1 is 50, 0 is 60, 1 is 70
     * and 2 is 50.
     */
    private static int width(int column) {
        return 50 + 10 * ((column + 1) % 3);
    }

    /**
     * Heights alternate 30 and 35 from header row -1: row -1 is 30, row 0 is 35 and row 1 is 30.
     */
    private static int height(int row) {
        return 30 + 5 * ((row + 1) % 2);
    }

    /**
     * Start of a cell in content coordinates, found by summing the sizes from -1 up to index - 1;
     * offset(0) is the header size and offset(3, true) is 50 + 60 + 70 + 50 = 230.
     */
    private static int offset(int index, boolean columns) {
        int sum = 0;
        for (int i = -1; i < index; i++) {
            sum += columns ? width(i) : height(i);
        }
        return sum;
    }

    /**
     * The header row and column stay at 0 while body cells move back by the scroll. A body cell is
     * expected only if it reaches past the fixed header and starts before the 200 × 150 edge. Each
     * cell is written as position@bounds and matched against every child's text and bounds, so
     * extra, missing or misplaced cells all fail.
     */
    private static void assertCells(TableFixHeaders table, int sx, int sy) {
        Set<String> expected = new HashSet<>();
        for (int r = -1; r < 20; r++) {
            for (int c = -1; c < 10; c++) {
                int left = c == -1 ? 0 : offset(c, true) - sx;
                int top = r == -1 ? 0 : offset(r, false) - sy;
                if ((r == -1 || top + height(r) > height(-1) && top < 150)
                        && (c == -1 || left + width(c) > width(-1) && left < 200)) {
                    expected.add(r + "," + c + "@" + left + "," + top + "," + width(c) + "," + height(r));
                }
            }
        }
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            shown.add(((TextView) v).getText() + "@" + v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "," + v.getHeight());
        }
        assertEquals(expected, shown);
    }

    private static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void tableKeepsHeaderRowAndFirstColumnInPlaceWhileTheBodyScrolls() {
        List<String> taps = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TableFixHeaders table = new TableFixHeaders(host);
        FrameLayout frame = new FrameLayout(host);
        frame.addView(table, new FrameLayout.LayoutParams(200, 150));
        host.setContentView(frame);
        // Rows and columns numbered -1 are the fixed headers; getView reuses the recycled view it
        // is given and records each click by row and column.
        table.setAdapter(new ItemAdapter() {
            public int getRowCount() { return 20; }
            public int getColumnCount() { return 10; }
            public int getHeight(int row) { return height(row); }
            public int getWidth(int column) { return width(column); }
            public int getItemViewType(int row, int column) { return 0; }
            public int getViewTypeCount() { return 1; }
            public View getView(int row, int column, View convert, ViewGroup parent) {
                TextView view = convert == null ? new TextView(parent.getContext()) : (TextView) convert;
                view.setText(row + "," + column);
                view.setOnClickListener(v -> taps.add(row + "," + column));
                return view;
            }
        });
        Screens.idle();
        assertCells(table, 0, 0);

        table.scrollBy(70, 45);
        assertCells(table, 70, 45);

        // Drags 60 left and 50 up in total, which must add to the earlier scroll to give 130, 95.
        touch(table, MotionEvent.ACTION_DOWN, 150, 100);
        touch(table, MotionEvent.ACTION_MOVE, 100, 60);
        touch(table, MotionEvent.ACTION_MOVE, 90, 50);
        touch(table, MotionEvent.ACTION_UP, 90, 50);
        assertCells(table, 130, 95);

        // A tap at 150, 110 lands at content point 280, 205. Column 3 spans 230 to 290 and row 5
        // spans 195 to 225, so the tap reaches cell 5,3.
        touch(table, MotionEvent.ACTION_DOWN, 150, 110);
        touch(table, MotionEvent.ACTION_UP, 150, 110);
        Screens.idle();
        assertEquals(Arrays.asList("5,3"), taps);
    }
}
