/*
 * Tests product master data and goods arrival, reached through Gudang at AllMenu position 6. The
 * first test scans a code into a new product, lists it, then opens its detail and edit screens
 * from the row's action dialog. The second test walks CreateBarang's checks field by field. The
 * third picks a product by autocomplete, scans a reference, records an arrival and checks that
 * stock rises. Results are read back through BarangDatabase helpers and raw queries on the
 * database the screens write.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import app.core.model.BarangItem;
import app.database.BarangDatabase;

import net.prinoren.menu.AllMenu;
import net.prinoren.menu.datamaster.barang.Barang;
import net.prinoren.menu.datamaster.barang.CreateBarang;
import net.prinoren.menu.datamaster.barang.DetailBarang;
import net.prinoren.menu.datamaster.barang.Scann;
import net.prinoren.menu.gudang.BarangDatang;
import net.prinoren.menu.gudang.Gudang;
import net.prinoren.nota2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataMasterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, so it sees the rows the activities write.
     */
    private final BarangDatabase db = new BarangDatabase(context);

    @Test
    public void addScanDetailAndEditItem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Gudang gudang = openGudang();
        gudang.findViewById(R.id.menuBarang).performClick();
        // The Barang controller is kept so the list can be paused and resumed later, which reloads
        // it after the new product is saved.
        ActivityController<Barang> list = Robolectric.buildActivity(Barang.class,
                shadowOf(gudang).getNextStartedActivity()).setup();
        Barang barang = list.get();

        shadowOf(barang).clickMenuItem(R.id.action_add);
        CreateBarang create = Screens.next(barang);
        create.findViewById(R.id.imageQrcode).performClick();
        // The QR icon starts a scan for a result. Scann is built from that intent, and
        // handleResult with a QR result finishes it with RESULT_OK.
        Intent scanIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        Scann scann = Robolectric.buildActivity(Scann.class, scanIntent).setup().get();
        scann.handleResult(new Result("8991234", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scann.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scann).getResultCode());
        // A cancelled result carrying the decode-error extra must show an error dialog. Only after
        // that is the real result fed in, which fills the code field.
        shadowOf(create).receiveResult(scanIntent, Activity.RESULT_CANCELED,
                new Intent().putExtra("com.blikoon.qrcodescanner.error_decoding_image", "true"));
        AlertDialog scanError = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(scanError.isShowing());
        shadowOf(create).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scann).getResultIntent());
        assertEquals("8991234", text(create, R.id.editKodeBarang));

        type(create, R.id.editNamaBarang, "Gula Pasir");
        type(create, R.id.editKeterangan, "Gula putih lokal");
        // The price is typed with dot grouping and must be stored as 15000.
        type(create, R.id.editHarga, "15.000");
        type(create, R.id.editSatuan, "kg");
        create.findViewById(R.id.buttonSimpan).performClick();
        assertTrue(create.isFinishing());
        assertEquals(context.getString(R.string.berhasil_simpan), ShadowToast.getTextOfLatestToast());
        BarangItem stored = db.getAllProducts().get(0);
        assertEquals("8991234", stored.getKode());
        assertEquals("Gula putih lokal", stored.getKeterangan());
        assertEquals(15000, stored.getHarga());

        list.pause().resume();
        View row = row(barang, 0);
        assertEquals("Gula Pasir", ((TextView) row.findViewById(R.id.textNama)).getText().toString());

        // Row dialog action 0 opens the detail screen, and action 1 (below) opens the edit form.
        choose(row, 0);
        DetailBarang detail = Screens.next(barang);
        assertEquals("8991234", text(detail, R.id.textViewKodeBarang));
        assertEquals("Gula Pasir", text(detail, R.id.textViewNamaBarang));
        assertEquals("15.000", text(detail, R.id.textViewHarga));
        assertEquals("kg", text(detail, R.id.textViewSatuan));
        assertEquals("Gula putih lokal", text(detail, R.id.textViewKeterangan));

        choose(row, 1);
        CreateBarang edit = Screens.next(barang);
        assertEquals("15.000", text(edit, R.id.editHarga));
        type(edit, R.id.editHarga, "16.500");
        edit.findViewById(R.id.buttonSimpan).performClick();
        assertTrue(edit.isFinishing());
        // Editing updates the same product: still one row, now with price 16500.
        assertEquals(1, db.getAllProducts().size());
        assertEquals(16500, db.getProductById(stored.getId()).getHarga());
    }

    @Test
    public void createBarangRequiresCodeNameAndPrice() {
        CreateBarang create = Robolectric.buildActivity(CreateBarang.class).setup().get();
        View save = create.findViewById(R.id.buttonSimpan);
        type(create, R.id.editKodeBarang, "  ");
        save.performClick();
        assertEquals("Wajib di isi", error(create, R.id.inputLayoutKodeBarang));

        type(create, R.id.editKodeBarang, "K1");
        save.performClick();
        assertNull(error(create, R.id.inputLayoutKodeBarang));
        assertEquals("Wajib di isi", error(create, R.id.inputLayoutNamaBarang));

        type(create, R.id.editNamaBarang, "Teh");
        save.performClick();
        assertEquals("Wajib di isi", error(create, R.id.inputLayoutHarga));
        assertFalse(create.isFinishing());
        assertTrue(db.getAllProducts().isEmpty());

        type(create, R.id.editHarga, "3.000.000.000");
        save.performClick();
        assertEquals("Harga tidak valid", error(create, R.id.inputLayoutHarga));
        assertFalse(create.isFinishing());

        type(create, R.id.editHarga, "4.000");
        save.performClick();
        assertTrue(create.isFinishing());
        assertEquals(4000, db.getAllProducts().get(0).getHarga());
    }

    @Test
    public void goodsArrivalShowsItemScansAndRaisesStock() throws Exception {
        // Stock is forced to 3 with plain SQL, so the arrival's effect can be checked: 3 + 5 = 8.
        long id = db.insertProductRecord(new BarangItem(0, "8991234", "Gula Pasir", "", 1, "", "", 1, 1, 15000, "kg", 0));
        db.getWritableDatabase().execSQL("update master_barang set stock = 3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        Gudang gudang = openGudang();
        gudang.findViewById(R.id.menuBarangDatang).performClick();
        BarangDatang datang = Screens.next(gudang);

        // Typing "Gula" and choosing the first suggestion fills the full name. The quantity
        // defaults to 1, and price, unit and stock show in the info text.
        AutoCompleteTextView name = datang.findViewById(R.id.nama_barang);
        name.setText("Gula");
        name.showDropDown();
        Screens.idle();
        name.setListSelection(0);
        name.performCompletion();
        Screens.idle();
        assertEquals("Gula Pasir", name.getText().toString());
        assertEquals("1", text(datang, R.id.editJumlah));
        assertEquals("Harga Jual : 15.000\nSatuan Jual : kg\nStock : 3", text(datang, R.id.textKeteranganBarang));

        // The scan button starts QrCodeActivity. The scanned "PO-77" is shown as an alert message.
        datang.findViewById(R.id.imageButton).performClick();
        Intent scan = shadowOf(datang).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(datang).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(QrCodeActivity.EXTRA_RESULT, "PO-77"));
        assertEquals("PO-77", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(datang, R.id.editJumlah, "5");
        type(datang, R.id.editHargaBeli, "12.000");
        // Saving through the menu must write one barang_datang row and raise the product's stock.
        shadowOf(datang).clickMenuItem(R.id.action_simpan);
        assertEquals(context.getString(R.string.berhasil_simpan), ShadowToast.getTextOfLatestToast());
        assertTrue(datang.isFinishing());
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "select kode, nama, satuan_jual, harga_jual, harga_beli, stock from barang_datang", null)) {
            assertTrue(c.moveToFirst());
            // stock is read as a double (5.0), while the two prices are read as ints.
            assertEquals("8991234|Gula Pasir|kg|15000|12000|5.0", c.getString(0) + "|" + c.getString(1) + "|"
                    + c.getString(2) + "|" + c.getInt(3) + "|" + c.getInt(4) + "|" + c.getDouble(5));
            assertEquals(1, c.getCount());
        }
        assertEquals(8, db.getProductById((int) id).getStock());
        // Looking up a name no product has returns null.
        assertNull(db.findProduct("Kopi"));
    }

    private static Gudang openGudang() throws Exception {
        AllMenu menu = Robolectric.buildActivity(AllMenu.class).setup().get();
        ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, 6, 6);
        return Screens.next(menu);
    }

    /**
     * Measures 480×800 and lays out so the requested position has a bound holder. A position
     * outside that area has none and throws here.
     */
    private static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerview);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A row click opens an AlertDialog list, and action is the position to click in it.
     */
    private static void choose(View row, int action) {
        row.performClick();
        Screens.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, action, action);
        Screens.idle();
    }

    /**
     * Returns the layout's error text, or null when no error is set.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
