/*
 * Exercises the cart screen, AddProduct, opened from the first tile of MainActivity, and checks
 * its work both on screen and in table_barang. Static helpers open short-lived BarangDatabase
 * instances for raw SQL and row counts. Other helpers type into activities or dialogs, add a cart
 * line, pay through the payment dialog and tap a cart row to get its edit dialog. Rows with
 * transaction code old stand for an earlier sale that the cart must leave alone.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.BarangDatabase;
import net.prinoren.helper.SessionManager;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;
import net.prinoren.view.CreateNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    static BarangDatabase db() {
        return new BarangDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Each helper opens and closes its own BarangDatabase through try-with-resources.
     */
    static void sql(String statement) {
        try (BarangDatabase db = db()) {
            db.getWritableDatabase().execSQL(statement);
        }
    }

    static long rows(String where) {
        try (BarangDatabase db = db()) {
            // A null where clause counts every row of table_barang.
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_barang", where);
        }
    }

    static AddProduct openCart() throws Exception {
        // Customer skip is turned on before MainActivity starts; the tests expect the first grid
        // tile then to start AddProduct directly.
        new SessionManager(RuntimeEnvironment.getApplication()).setCustomerSkipEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridMenu)).performItemClick(null, 0, 0);
        return Screens.next(main);
    }

    static void type(Object screen, int id, String text) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((TextView) view).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The quantity is split into a whole part and a fraction part. For example, 2 and "05" make
     * 2.05, so at 1000 the line is worth 2050.
     */
    static void add(Activity cart, String name, String qty, String decimal, String price, String discount) {
        type(cart, R.id.nama_barang, name);
        type(cart, R.id.jumlah, qty);
        type(cart, R.id.jumlah_decimal, decimal);
        type(cart, R.id.harga, price);
        type(cart, R.id.diskon, discount);
        cart.findViewById(R.id.add_button).performClick();
        Screens.idle();
    }

    static Dialog pay(Activity cart, String amount) {
        cart.findViewById(R.id.create_nota).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.bayar, amount);
        dialog.findViewById(R.id.textPositif).performClick();
        Screens.idle();
        return dialog;
    }

    static Dialog tapRow(AddProduct cart, int position) {
        RecyclerView list = cart.findViewById(R.id.recyclerview);
        // Measuring and laying out the list at 480 by 800 creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cartAddsEditsDeletesLinesAndPaysIntoTheReceipt() throws Exception {
        // This earlier sale supplies the Gu suggestion and its price, and must survive the
        // deletions below.
        sql("insert into table_barang (barang_nama, barang_harga, barang_qty_new, barang_kode_transaksi) values ('Gula', 12500, '1', 'old')");
        AddProduct cart = openCart();

        AutoCompleteTextView name = cart.findViewById(R.id.nama_barang);
        name.setText("Gu");
        Screens.idle();
        name.showDropDown();
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("Gula", name.getText().toString());
        assertEquals("12.500", text(cart, R.id.harga));
        assertEquals("1", text(cart, R.id.jumlah));

        type(cart, R.id.jumlah, "2");
        type(cart, R.id.diskon, "0");
        cart.findViewById(R.id.add_button).performClick();
        type(cart, R.id.harga, "1999");
        assertEquals("1.999", text(cart, R.id.harga));
        // Gula at 2 times 12500 is 25000, so the total of 27.700 leaves 2.700 for this 1.5 Teh
        // line at 1999 with discount 10.
        add(cart, "Teh", "1", "5", "1999", "10");
        assertEquals("Jumlah = 27.700", text(cart, R.id.jumlah_seluruhya));

        Dialog edit = tapRow(cart, 0);
        assertEquals("12.500", ((TextView) edit.findViewById(R.id.editText_harga)).getText().toString());
        type(edit, R.id.editText_qty, "3");
        edit.findViewById(R.id.button_update).performClick();
        // Quantity 3 makes Gula 37500, and 37500 plus 2700 gives 40.200.
        assertEquals("Jumlah = 40.200", text(cart, R.id.jumlah_seluruhya));

        tapRow(cart, 0).findViewById(R.id.button_delete).performClick();
        assertEquals("Jumlah = 2.700", text(cart, R.id.jumlah_seluruhya));
        // Deleting the line also removes its Gula row from table_barang, while the old row is
        // excluded from the count.
        assertEquals(0, rows("barang_nama = 'Gula' and barang_kode_transaksi <> 'old'"));

        pay(cart, "2699");
        assertEquals("Pembayaran Kurang", ShadowToast.getTextOfLatestToast().trim());
        // 2699 is one below the 2700 total, so the toast appears and no activity starts.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        pay(cart, "2700");
        Intent receipt = shadowOf(cart).getNextStartedActivity();
        assertEquals(CreateNote.class.getName(), receipt.getComponent().getClassName());
        // The paid amount travels as the string extra dibayar, in plain digits without the
        // thousands dot.
        assertEquals("2700", receipt.getStringExtra("dibayar"));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void totalFollowsEditsAndDeletesAndKeepsLeadingZeroFractions() throws Exception {
        AddProduct cart = openCart();
        add(cart, "Kopi", "1", "", "8000", "0");
        tapRow(cart, 0).findViewById(R.id.button_delete).performClick();
        add(cart, "Teh", "2", "05", "1000", "0");
        assertEquals("Jumlah = 2.050", text(cart, R.id.jumlah_seluruhya));

        Dialog edit = tapRow(cart, 0);
        // A lone dot as quantity leaves the line, and so the total, unchanged.
        type(edit, R.id.editText_qty, ".");
        edit.findViewById(R.id.button_update).performClick();
        assertEquals("Jumlah = 2.050", text(cart, R.id.jumlah_seluruhya));
    }

    @Test
    public void cancelRemovesOnlyThisCartsRows() throws Exception {
        sql("insert into table_barang (barang_nama, barang_harga, barang_qty_new, barang_kode_transaksi) values ('Kopi', 8000, '1', 'old')");
        AddProduct cart = openCart();
        add(cart, "Kopi", "1", "", "8000", "0");
        add(cart, "Susu", "2", "", "6000", "0");

        cart.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textNegatif).performClick();
        // The negative button keeps the cart open and the table at three rows: the old one plus
        // this cart's two.
        assertFalse(cart.isFinishing());
        assertEquals(3, rows(null));

        cart.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textPositif).performClick();
        assertTrue(cart.isFinishing());
        // The positive button finishes the screen and deletes only this cart's two rows.
        assertEquals(1, rows(null));
        assertEquals(1, rows("barang_kode_transaksi = 'old'"));
    }

    @Test
    public void priceByNameTakesTheMasterPriceElseTheLastSale() {
        // Expected results: Kopi takes its master price 9000 over the sale at 7000. Teh's master
        // price is 0, so its last sale, 4000, is used. Susu has no master row and gets 4500. Roti
        // appears nowhere and gives 0.
        sql("insert into table_barang (barang_nama, barang_harga) values ('Kopi', 7000), ('Teh', 3000), ('Teh', 4500), ('Teh', 4000), ('Susu', 5000), ('Susu', 4500)");
        sql("insert into master_barang (nama, harga) values ('Kopi', 9000), ('Teh', 0)");
        BarangDatabase db = db();
        assertEquals(9000, db.getPriceByName("Kopi"));
        assertEquals(4000, db.getPriceByName("Teh"));
        assertEquals(4500, db.getPriceByName("Susu"));
        assertEquals(0, db.getPriceByName("Roti"));
    }
}
