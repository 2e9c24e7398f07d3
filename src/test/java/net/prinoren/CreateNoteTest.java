/*
 * Runs the receipt screen end to end under Robolectric. openReceipt goes from the main menu grid
 * through the customer dialog and the cart, using the CartTest helpers and Screens.next, to a paid
 * two-line sale whose transaction code is kept in the code field. The first test checks the
 * rendered receipt and its barcode, a failed save and a good save with sharing, and that back can
 * discard the sale. The second test feeds the receipt to a fake bonded Bluetooth printer and
 * checks that back can keep the sale. The store profile set before each test is what the receipt
 * header shows.
 */
package net.prinoren;

import static net.prinoren.CartTest.add;
import static net.prinoren.CartTest.text;
import static net.prinoren.CartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.model.StoreInfo;
import app.database.BarangDatabase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import net.prinoren.helper.AppController;
import net.prinoren.helper.SessionManager;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;
import net.prinoren.view.CreateNote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The ScanAtOnce shadow replaces the media scanner for every test here. NATIVE graphics mode is
 * what lets barcodeOf read real pixels from the barcode bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CreateNoteTest.ScanAtOnce.class)
public class CreateNoteTest {

    /**
     * Stands in for MediaScannerConnection.scanFile. It calls the completion listener at once, on
     * the caller's thread, so the save flow continues without a real media scan.
     */
    @Implements(MediaScannerConnection.class)
    public static class ScanAtOnce {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener listener) {
            // Only the first path is reported, as Uri.fromFile of that path. The share assertion
            // below compares EXTRA_STREAM with that same kind of Uri.
            listener.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * The transaction code of the sale built by the latest openReceipt call. The text, barcode and
     * table_barang row-count assertions all match against it.
     */
    private String code;

    @Before
    public void setUp() {
        // Each field set here reappears in the receipt header. Name goes in its own view, and
        // address, email and phone go on one view joined by newlines.
        StoreInfo store = new StoreInfo();
        store.setNama("Toko Maju");
        store.setAlamat("Jl. Pasar 5");
        store.setEmail("toko@maju.id");
        store.setTelp("0274 123");
        AppController.getInstance().getSession().setStoreProfile(store);
    }

    /**
     * Grid item 0 opens the customer dialog, and saving it starts AddProduct. The code is read
     * from that intent's kode_transaksi extra before any line is added. Paying 50000 leads to the
     * CreateNote screen that is returned.
     */
    private CreateNote openReceipt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridMenu)).performItemClick(null, 0, 0);
        Dialog customer = ShadowDialog.getLatestDialog();
        type(customer, R.id.editText_nama, "Budi");
        type(customer, R.id.editText_alamat, "Jl. Mawar 1");
        type(customer, R.id.editText_phone, "0812");
        customer.findViewById(R.id.button_save).performClick();
        AddProduct cart = Screens.next(main);
        code = cart.getIntent().getStringExtra("kode_transaksi");
        // The exact meaning of each argument is up to CartTest.add. The receipt assertions below
        // fix the outcome: a Teh line showing "@ 1.999" with a 10 % discount, and a total of
        // 27.700.
        add(cart, "Gula", "2", "", "12500", "0");
        add(cart, "Teh", "1", "5", "1999", "10");
        CartTest.pay(cart, "50000");
        return Screens.next(cart);
    }

    @Test
    public void receiptShowsTheSaleSavesAndSharesItAndBackDeletesIt() throws Exception {
        CreateNote note = openReceipt();
        assertEquals("Toko Maju", text(note, R.id.textNamaToko));
        assertEquals("Jl. Pasar 5\ntoko@maju.id\n0274 123", text(note, R.id.textViewToko));
        assertEquals("Kepada : Budi", text(note, R.id.textView_nama));
        assertEquals("Alamat : Jl. Mawar 1", text(note, R.id.textView_alamat));
        assertEquals("Telp : 0812", text(note, R.id.textView_phone));
        assertEquals("No. Nota " + code, text(note, R.id.textView_no));
        ListView lines = note.findViewById(R.id.listview);
        assertEquals(2, lines.getAdapter().getCount());
        // getView builds the second row (Teh) straight from the adapter, without a layout pass.
        View teh = lines.getAdapter().getView(1, null, lines);
        assertEquals("Teh\n@ 1.999\nDiskon 10 %", ((TextView) teh.findViewById(R.id.namaBarang)).getText().toString());
        assertEquals("27.700", text(note, R.id.textTotal));
        assertEquals("50.000", text(note, R.id.textBayar));
        // The change is paid minus total: 50.000 − 27.700 = 22.300, in dot-grouped thousands.
        assertEquals("22.300", text(note, R.id.textKembalian));
        assertEquals(code, text(note, R.id.no_barcode));
        // Decoding the image proves the barcode itself carries the code, not just the caption
        // below it.
        assertEquals(code, barcodeOf((ImageView) note.findViewById(R.id.imageViewBarcode)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain file named Nota sits where the save folder would go. The first save must then
        // show "Gagal menyimpan", dismiss its progress dialog and show the button row again.
        File blocker = new File(Environment.getExternalStorageDirectory(), "Nota");
        assertTrue(blocker.createNewFile());
        note.findViewById(R.id.buttonSave).performClick();
        assertEquals("Gagal menyimpan", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, note.findViewById(R.id.layoutButton).getVisibility());
        // Removing the blocker lets the second save create the folder and write the image.
        assertTrue(blocker.delete());
        note.findViewById(R.id.buttonSave).performClick();
        // Lets the queued save work finish before the folder is listed.
        Screens.idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Nota").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // FF D8 is the JPEG start-of-image marker, so this checks the content and not only the
        // .jpg name.
        assertTrue(saved[0].getName().endsWith(".jpg") && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        // Saving ends by starting a chooser that wraps an ACTION_SEND intent. That intent points
        // at the saved file.
        Intent chooser = shadowOf(note).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back asks what to do with the sale. textPositif finishes the screen and removes every
        // table_barang row of this code.
        note.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textPositif).performClick();
        assertTrue(note.isFinishing());
        assertEquals(0, saleRows());
    }

    /**
     * Counts the sale's rows in table_barang. try-with-resources closes the helper after each
     * query.
     */
    private long saleRows() {
        try (BarangDatabase db = CartTest.db()) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_barang",
                    "barang_kode_transaksi = ?", new String[] {code});
        }
    }

    /**
     * Copies the ARGB pixels into a ZXing luminance source, binarizes them and decodes with any
     * supported format. If no barcode is found, decode throws and the test fails.
     */
    private static String barcodeOf(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Sets up the fake printer before the screen opens. The adapter is enabled with one bonded
     * device named RPP02, and the bytes the app writes to it are captured in printed.
     */
    @Test
    public void printSendsTheReceiptToTheChosenBluetoothPrinterAndBackKeepsTheSale() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The reader thread copies the socket's output sink into printed until the sink ends. It
        // is a daemon, so a sink that never closes cannot hold the JVM, and the join below waits
        // at most 10 s.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                sink.transferTo(printed);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // AsyncTask work goes to this single-thread executor instead of the paused main looper.
        // The print job then really runs, and shutdown plus awaitTermination can wait for it.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);

        CreateNote note = openReceipt();
        // With no printer stored yet, Print opens a device chooser. List position 1 selects the
        // bonded device, and its address is saved in the session.
        note.findViewById(R.id.buttonPrint).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        assertEquals("00:11:22:33:44:55", new SessionManager(note).getPrinterAddress());

        // The second Print uses the stored address and sends the receipt.
        note.findViewById(R.id.buttonPrint).performClick();
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        reader.join(10000);
        // Runs the main-thread work posted after the background print, including the success
        // toast.
        Screens.idle();
        assertEquals("Nota berhasil dicetak", ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one char, so the plain text can be searched among printer
        // control bytes.
        String receipt = new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String sale : new String[] {"Gula", "Teh", "TOTAL", "27.700", code}) {
            assertTrue(receipt, receipt.contains(sale));
        }

        // simpanBuatBaru finishes the screen but keeps both sale lines in table_barang.
        note.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.simpanBuatBaru).performClick();
        assertTrue(note.isFinishing());
        assertEquals(2, saleRows());
    }
}
