/*
 * Tests the customer screens reached from the second AllMenu item: the list, the add and edit
 * forms, and a customer's sales history. Each test seeds three customers through its own writable
 * connection. The same connection inserts more rows mid-test and reads back what the forms store.
 * Rows are read by forcing a measure and layout on each RecyclerView, because Robolectric draws no
 * frames. Form results are passed back to the list by hand through save, which is what makes the
 * list reload.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.database.BarangDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.prinoren.menu.AllMenu;
import net.prinoren.menu.DataCustomers;
import net.prinoren.menu.customer.EditCustomer;
import net.prinoren.menu.customer.HistoryTransaksi;
import net.prinoren.menu.customer.TambahCustomer;
import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    /**
     * Opened in seed and closed in tearDown, so each test has one connection for seeding and
     * checking.
     */
    private SQLiteDatabase db;

    @Before
    public void seed() {
        db = new BarangDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Rows are inserted as Zaki, Budi, Andi. The list shows Andi, Budi, Zaki, so its order
        // comes from the screen and not from insertion order.
        db.execSQL("insert into table_customer values (1,'Zaki','Jl. Kenari','0811'),"
                + "(2,'Budi','Jl. Mawar','0822'),(3,'Andi','Jl. Melati','0833')");
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Menu position 1 starts DataCustomers, which Screens.next builds and returns.
     */
    private static DataCustomers open() throws Exception {
        AllMenu menu = Robolectric.buildActivity(AllMenu.class).setup().get();
        ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, 1, 1);
        return Screens.next(menu);
    }

    private static List<View> rows(Activity a, int id) {
        return rows((RecyclerView) a.findViewById(id));
    }

    /**
     * Measures exactly 320×2000 and lays out so each item gets a bound holder. An item that does
     * not fit in 2000 px has no holder, and the lookup would return null.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a, R.id.recyclerview)) {
            names.add(((TextView) row.findViewById(R.id.textNamaCust)).getText().toString());
        }
        return names;
    }

    /**
     * Collects the text of every TextView, depth first in child order. Buttons and EditTexts count
     * as TextViews, and views without text are skipped.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Sends a synthetic drag at x=100 from y=20 down to y=600, 20 ms per step, then lifts at
     * t+200. This should start the refresh.
     */
    private static void pullDown(ViewGroup swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        int[] ys = {20, 60, 200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        Screens.idle();
        // Robolectric draws no frames, so the spinner's animation end is delivered by hand.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                end.invoke(swipe.getChildAt(i));
            }
        }
    }

    /**
     * Saving must finish the form with RESULT_OK. Its result is then given to the list with the
     * form's launch intent, and idling lets the list reload.
     */
    private static void save(Activity form, Activity list) {
        form.findViewById(R.id.button_save).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Screens.idle();
    }

    /**
     * Returns name, address and phone joined by '|' for one customer, or null if that id has no
     * row.
     */
    private String customer(int id) {
        try (Cursor c = db.rawQuery("select customer_nama||'|'||customer_alamat||'|'||customer_phone"
                + " from table_customer where customer_id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Searching "mawar" leaves only Budi, so search also matches the address. Cici is inserted
     * directly and only appears after the pull-to-refresh. Row 1 is then Budi, id 2, and his
     * bottom sheet starts AddProduct with customer_id 2.
     */
    @Test
    public void customerListSearchRefreshAndNewSale() throws Exception {
        DataCustomers a = open();
        assertEquals("3 Data Customer", a.getTitle().toString());
        assertEquals(Arrays.asList("Andi", "Budi", "Zaki"), names(a));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("mawar", true);
        Screens.idle();
        assertEquals("1 Data Customer", a.getTitle().toString());
        assertEquals(Arrays.asList("Budi"), names(a));

        db.execSQL("insert into table_customer values (4,'Cici','-','-')");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh);
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals("4 Data Customer", a.getTitle().toString());
        assertEquals(Arrays.asList("Andi", "Budi", "Cici", "Zaki"), names(a));

        rows(a, R.id.recyclerview).get(1).performClick();
        Screens.idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet)).getState());
        a.findViewById(R.id.buttonBuatNota).performClick();
        Screens.idle();
        Intent sale = shadowOf(a).getNextStartedActivity();
        assertEquals(AddProduct.class.getName(), sale.getComponent().getClassName());
        assertEquals(2L, sale.getLongExtra("customer_id", 0));
    }

    /**
     * An empty save shows "Wajib di isi" and keeps the form open. " Cici " is stored trimmed as id
     * 4, and the empty address is stored as "-". Editing row 0 (Andi, id 3) to Yanto changes only
     * the name, and the list re-sorts.
     */
    @Test
    public void addAndEditCustomerReloadTheList() throws Exception {
        DataCustomers list = open();
        shadowOf(list).clickMenuItem(R.id.action_add);
        TambahCustomer add = Screens.next(list);
        add.findViewById(R.id.button_save).performClick();
        assertEquals("Wajib di isi",
                ((TextInputLayout) add.findViewById(R.id.input_layout_nama)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.editText_nama)).setText(" Cici ");
        ((EditText) add.findViewById(R.id.editText_phone)).setText("0844");
        save(add, list);
        assertEquals("Cici|-|0844", customer(4));
        assertEquals("4 Data Customer", list.getTitle().toString());
        assertEquals(Arrays.asList("Andi", "Budi", "Cici", "Zaki"), names(list));

        rows(list, R.id.recyclerview).get(0).performClick();
        list.findViewById(R.id.buttonEditCustomer).performClick();
        EditCustomer edit = Screens.next(list);
        EditText name = edit.findViewById(R.id.editText_nama);
        assertEquals("Andi", name.getText().toString());
        assertEquals("0833", ((EditText) edit.findViewById(R.id.editText_phone)).getText().toString());
        name.setText("Yanto");
        save(edit, list);
        assertEquals("Yanto|Jl. Melati|0833", customer(3));
        assertEquals(Arrays.asList("Budi", "Cici", "Yanto", "Zaki"), names(list));
    }

    /**
     * Only customer 2's sales are listed, one row per transaction code, newest first. Quantities
     * come from barang_qty_new because barang_qty is 0 everywhere. Sale …001: qty 2 + 1.5 = 3.5,
     * total 2×10000 + 1.5×(20000 less 15% = 17000) = 20000 + 25500 = 45,500. The history list
     * groups with commas, while the line dialog uses dots.
     */
    @Test
    public void historyListsTheCustomersSalesAndTheirLines() throws Exception {
        db.execSQL("insert into table_barang (barang_customer_id, barang_diskon, barang_nama, barang_qty,"
                + " barang_harga, barang_input_tanggal, barang_kode_transaksi, barang_qty_new) values"
                + " (2,0,'Kopi',0,10000,'01-02-2024','1700000000001','2'),"
                + " (2,15,'Teh',0,20000,'01-02-2024','1700000000001','1.5'),"
                + " (2,0,'Gula',0,15000,'03-02-2024','1700000000002','1'),"
                + " (3,0,'Susu',0,9000,'03-02-2024','1700000000003','1')");
        DataCustomers list = open();
        rows(list, R.id.recyclerview).get(1).performClick();
        list.findViewById(R.id.buttonHistoryTransaksi).performClick();
        HistoryTransaksi history = Screens.next(list);

        List<View> sales = rows(history, R.id.recyclerview);
        assertEquals(2, sales.size());
        assertEquals(Arrays.asList("1700000000002", "03-02-2024", "1", "15,000"), texts(sales.get(0)));
        assertEquals(Arrays.asList("1700000000001", "01-02-2024", "3.5", "45,500"), texts(sales.get(1)));

        sales.get(1).performClick();
        Screens.idle();
        // The sale's lines are shown in a dialog, so its RecyclerView is found by searching the
        // dialog's decor view.
        RecyclerView lines = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        List<View> items = rows(lines);
        assertEquals(Arrays.asList("Kopi", "10.000", "2", "20.000"), texts(items.get(0)));
        assertEquals(Arrays.asList("Teh\n@ 20.000\nDiskon 15%", "17.000", "1.5", "25.500"), texts(items.get(1)));
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if there is none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
