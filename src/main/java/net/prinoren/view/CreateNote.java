/*
 * Shows a finished transaction as a receipt screen and lets the user print it on a Bluetooth
 * printer or save it as an image and share it. onCreate reads the customer id, transaction code
 * and paid amount from the launching intent. initViews then fills in the store, note, barcode and
 * logo, and loadItems reads the transaction's cart rows from BarangDatabase to fill the list and
 * the totals. The items list loaded there is read again by createPrintData, so printing relies on
 * loadItems having run. The print button leads to printer selection, then createPrintData, and its
 * formatted text goes to PrintTask.
 */
package net.prinoren.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import app.adapter.NoteAdapter;
import app.database.BarangDatabase;
import app.core.model.CartItem;
import app.core.model.Customer;
import app.core.model.NoteItem;
import app.core.print.PrintData;
import app.core.print.PrintTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.prinoren.helper.AppController;
import net.prinoren.helper.SessionManager;
import net.prinoren.library.TableFixHeaders;
import net.prinoren.library.ListViewHelper;
import net.prinoren.library.CurrencyFormatter;
import net.prinoren.nota2.R;

/**
 * Back press is routed through a dialog that can delete the transaction's rows before closing,
 * keep them and close, or stay on the screen.
 */
public class CreateNote extends AppCompatActivity {

    /**
     * Zero means the receipt has no customer; it decides whether customer lines are shown on
     * screen and whether they are added to the printed text.
     */
    public long customerId;
    private Button buttonSave;
    private Button printButton;
    private ScrollView scrollView;
    private LinearLayout layoutButton;
    /**
     * Request code sent with the system request to turn Bluetooth on.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private TextView sumText, qtySumText;
    public TextView paidText, totalText, noteText, storeNameText, storeText, changeText;
    private ImageView logoImage, barcodeImage;
    TableFixHeaders tableView;
    BarangDatabase database;
    private ListView listView;
    /**
     * Display rows handed to NoteAdapter; created empty in initViews and only appended to by
     * loadItems, so initViews must run first.
     */
    private List<NoteItem> rows;
    /**
     * Parsed from the "dibayar" extra, which defaults to "0" when the extra is absent.
     */
    int paidAmount = 0;
    /**
     * Cart rows for transactionCode, loaded in loadItems and iterated again by createPrintData.
     */
    List<CartItem> items;
    /**
     * Key for the database queries and the content of both the on-screen and the printed Code 128
     * barcode.
     */
    private String transactionCode;
    public TextView dateText;
    public TextView customerNameText;
    public TextView customerAddressText;
    public TextView customerPhoneText;
    public TextView numberText;
    public TextView barcodeNumberText;
    /**
     * Null stands for the "Default printer" choice; set from the selection dialog or by matching
     * the stored printer address in printNote.
     */
    private BluetoothConnection selectedPrinter;
    /**
     * Created once in initViews and shown while an image is being saved.
     */
    protected ProgressDialog progressDialog;


    /**
     * Doubles the factor while both halved sides still reach the requested size, so the result is
     * a power of two. Example: a 1600x1200 image with 100x100 requested gives halves of 800x600;
     * the factor goes to 2, 4 and 8, and stops when 600/8 = 75 falls below 100. Decoding at 8
     * gives 200x150. When neither side exceeds its request, the factor is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels, so the
        // factor can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The second pass decodes at the reduced size; BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Adds up the heights of the children so the bitmap covers the whole scrolled content, not
     * just the visible window. A zero width or height makes createBitmap throw, and
     * saveAndShareImage catches that.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
            // Each child is given a white background so that transparent areas come out white in
            // the image; the background stays white afterwards.
            scrollView.getChildAt(i).setBackgroundResource(android.R.color.white);
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        // A PNG copy is also written to a fixed path. When the stream cannot be opened, that copy
        // is skipped and the bitmap is still returned.
        FileOutputStream strm = null;
        try {
            strm = new FileOutputStream("/sdcard/nota_acme.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (strm != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, strm);
                strm.flush();
                strm.close();
            } catch (IOException e) {

            }
        }
        return bitmap;
    }


    /**
     * False both when the device has no Bluetooth adapter, because getDefaultAdapter returns null,
     * and when the adapter is switched off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        return btAdapter != null && btAdapter.isEnabled();
    }

    /**
     * Day-month-year followed by the 24-hour time, in the device's default locale.
     */
    private String getCurrentDate() {
        SimpleDateFormat tgl = new SimpleDateFormat("dd-MM-yyyy, HH:mm", Locale.getDefault());
        return tgl.format(new Date());
    }

    /**
     * Drops any fraction and groups digits with the default locale's separator; for example,
     * 1234567 becomes 1,234,567 where that separator is a comma.
     */
    public static String formatThousands(int value) {
        return new DecimalFormat("###,###,###").format(value);
    }


    /**
     * Writes the receipt capture as a JPEG into a Nota folder on external storage, then asks the
     * media scanner to index it. The share chooser is opened only from the scan callback, because
     * it needs the content uri the scanner returns. The progress dialog is closed in that
     * callback, or in the catch block.
     */
    private void saveAndShareImage() {
        progressDialog.show();
        // The button row is hidden so it is not drawn into the captured image. It is shown again
        // once the capture has been written, or has failed.
        layoutButton.setVisibility(View.GONE);
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            File storageRoot = Environment.getExternalStorageDirectory();
            File dir = new File(storageRoot.getAbsolutePath() + "/Nota");
            if (!dir.exists()) {
                // The mkdirs result is only logged. If the folder still does not exist, opening
                // the output stream below throws and the catch block handles it.
                boolean mkdirs = dir.mkdirs();
                Log.i("CreateNote.class", " " + mkdirs);
            }

            // Named by the current time in milliseconds, so each save writes a new file.
            String fileName = new Date().getTime() + ".jpg";

            Bitmap bitmap = captureScrollView(scrollView);
            File fileImage = new File(dir, fileName);
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream out = new FileOutputStream(fileImage)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }


            MediaScannerConnection.scanFile(CreateNote.this, new String[]{
                    fileImage.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Uri.parse("file://" + path);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // NEW_TASK is set because the chooser is started from the scanner's
                            // callback.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The shared text is a localized message followed by a store listing
                            // address built from this app's package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string
                                    .please_check) + " https://play.google" +
                                    ".com/store/apps/details?id="
                                    + getPackageName());
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, "Share with"));
                            progressDialog.dismiss();
                        }
                    });
            // The button row comes back as soon as the scan is requested, without waiting for the
            // scan to finish.
            layoutButton.setVisibility(View.VISIBLE);


        } catch (Throwable e) {
            Log.i("CreateNote.class", "error capture " + e.getMessage());
            e.printStackTrace();
            progressDialog.dismiss();
            layoutButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.gagal_menyimpan, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Entry 0 is "Default printer" and entries 1..n are the paired printers, so which - 1 maps a
     * tap back into the printers array. For example, tapping the second entry gives index 0, and
     * tapping the first gives -1, which clears the selection. Only a real printer is saved to the
     * session, and choosing one does not start printing. With a saved address, the next press of
     * the print button goes to printNote instead of this dialog. No dialog appears when getList
     * returns null.
     */
    public void showPrinterDialog() {
        final BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
        if (printers != null) {
            String[] items = new String[printers.length + 1];
            items[0] = "Default printer";
            int i = 0;
            for (BluetoothConnection printer : printers) {
                i++;
                items[i] = printer.getDevice().getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateNote.this);
            builder.setTitle("Bluetooth printer selection");
            builder.setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int index = which - 1;
                            try {
                                if (index == -1) {
                                    selectedPrinter = null;
                                } else {
                                    selectedPrinter = printers[index];
                                    AppController.getInstance().getSession().setPrinterAddress(selectedPrinter.getDevice().getAddress());
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
            Dialog alert = builder.create();
            // Outside touches are ignored, so the dialog closes only when an entry is picked.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * The dialog uses 90% of the screen width. Confirming deletes every stored row for
     * transactionCode and then finishes. The save option finishes and keeps the rows. The negative
     * option only dismisses the dialog.
     */
    void showCancelDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_create_nota);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        dialog.getWindow().setLayout((int) (width * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView pesan = dialog.findViewById(R.id.textViewPesan);
        TextView simpan = dialog.findViewById(R.id.simpanBuatBaru);
        pesan.setText(getResources().getString(R.string.info_pembatalan_create_nota));

        TextView cancel = dialog.findViewById(R.id.textNegatif);
        TextView yes = dialog.findViewById(R.id.textPositif);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rows are deleted before finish(), so the transaction is gone once the screen
                // closes.
                database.deleteTransactionsByCode(transactionCode);
                dialog.dismiss();
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Derives each row's unit price after discount as price - price * discount / 100. Example:
     * price 10000, discount 10, quantity 3 gives 10000 - 1000 = 9000 each and 27000 for the line.
     * The totals and the change are written to their views, and the change is negative when the
     * amount paid is short.
     */
    void loadItems() {
        double totalQty = 0;
        int totalBayar = 0;
        items = database.getTransactionsByCode(transactionCode);
        for (CartItem barang : items) {
            String qtyText = CurrencyFormatter.formatQuantity(barang.getQuantity()) + " " + barang.getUnit();
            String nameText = barang.getName();
            if (barang.getDiscount() != 0) {
                nameText += "\n@ " + CurrencyFormatter.formatCurrency(barang.getPrice()) + "\n" + getResources().getString(R.string.diskon) + " " + barang.getDiscount() + " %";
            }
            double harga = (barang.getPrice() - barang.getPrice() * barang.getDiscount() / 100);
            // The int cast drops any fraction before formatting, so the shown figure can be below
            // the exact value.
            String priceText = formatThousands((int) harga);
            double lineTotal = barang.getQuantity() * harga;
            String lineTotalText = formatThousands((int) lineTotal);
            NoteItem item = new NoteItem(qtyText, nameText, priceText, lineTotalText);
            rows.add(item);
            totalQty += barang.getQuantity();
            // The compound assignment narrows each line total to int before it is added, so
            // fractions are dropped line by line.
            totalBayar += barang.getQuantity() * harga;
        }
        qtySumText.setText(CurrencyFormatter.formatQuantity(totalQty));
        sumText.setText(CurrencyFormatter.formatCurrency(totalBayar));
        totalText.setText(CurrencyFormatter.formatCurrency(totalBayar));
        // Example: paid 25000 against a total of 27000 shows -2000.
        int kembalian = paidAmount - totalBayar;
        changeText.setText(CurrencyFormatter.formatCurrency(kembalian));
        if (getApplicationContext() != null) {
            NoteAdapter adapter = new NoteAdapter(this, R.layout.row_item_note, rows);
            listView.setAdapter(adapter);
            ListViewHelper.setListViewHeightBasedOnChildren(listView);
        }
    }


    /**
     * Builds one tagged text for the ESC/POS library's text parser: [L], [C] and [R] set
     * alignment, and <b>, <u>, <img> and <barcode> style the content. The parts appear in this
     * order: the logo if the storage permission is granted and the file exists, store details,
     * customer lines, date, item lines, totals, the session note, and the transaction barcode. The
     * item discount math is the same as in loadItems.
     */
    @SuppressLint("SimpleDateFormat")
    public PrintData createPrintData(DeviceConnection connection) {
        int total = 0;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm:ss");
        final PrintData data = new PrintData(connection, 203, 48, 32);
        String addtext = "";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File storageRoot = Environment.getExternalStorageDirectory();
            File fileImage = new File(storageRoot.getAbsolutePath() + "/Nota/logo.jpg");
            if (fileImage.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
                String imgEsc = PrinterTextParserImg.bitmapToHexadecimalString(data, bm);
                // The logo is converted to the library's hexadecimal image form using data, so it
                // is built for this print job's settings.
                addtext = "[C]<img>" + imgEsc + "</img>\n";
            }
        }
        if (AppController.getInstance().getSession().getStore() != null) {
            addtext = addtext + "[C]<font size='normal'>" + AppController.getInstance().getSession().getStore().getName() + "<font>";
            addtext = addtext + "\n[C]" + AppController.getInstance().getSession().getStore().getAddress();
            addtext = addtext + "\n[C]" + AppController.getInstance().getSession().getStore().getPhone();
            addtext = addtext + "\n[C]" + AppController.getInstance().getSession().getStore().getEmail();
        }
        if (this.customerId != 0) {
            // The customer lines are taken from the on-screen TextViews, so they carry the same
            // labels that onCreate added.
            addtext = addtext + "\n[L]" + customerNameText.getText().toString().trim();
            addtext = addtext + "\n[L]" + customerAddressText.getText().toString().trim();
            addtext = addtext + "\n[L]" + customerPhoneText.getText().toString().trim();
            addtext = addtext + "\n";
        }
        addtext = addtext + "\n[C]<u type='double'>" + format.format(new Date()) + "</u>";
        addtext = addtext + "[C]\n";

        addtext = addtext + "[C]================================\n";

        double totalQty = 0;
        for (CartItem barang : items) {
            String qtyText = CurrencyFormatter.formatQuantity(barang.getQuantity()) + " " + barang.getUnit();
            String nameText = barang.getName();
            if (barang.getDiscount() != 0) {
                // nameText is built here but never printed; only barang.getName() goes into the
                // text below.
                nameText += "\n@ " + barang.getPrice() + "\n" + getResources().getString(R.string.diskon) + " " + barang.getDiscount() + " %";
            }
            double harga = (barang.getPrice() - barang.getPrice() * barang.getDiscount() / 100);
            String priceText = CurrencyFormatter.formatCurrency(harga);
            double lineTotal = barang.getQuantity() * harga;
            String lineTotalText = CurrencyFormatter.formatCurrency(lineTotal);
            addtext = addtext + "[L]<b>" + barang.getName() + "</b>\n";
            // The item line shows the undiscounted price after "@"; the right column is the
            // discounted line total.
            addtext = addtext + "[L]" + qtyText + " @ " + CurrencyFormatter.formatCurrency(barang.getPrice()) + "[R]" + lineTotalText + "\n";
            if (barang.getDiscount() != 0) {
                addtext += "[L]" + getResources().getString(R.string.diskon) + " " + barang.getDiscount() + " %\n";
            }
            totalQty = totalQty + barang.getQuantity();
            // As in loadItems, the compound assignment adds each line total to the int total with
            // its fraction dropped.
            total += barang.getQuantity() * harga;
        }
        int kembalian = paidAmount - total;
        addtext = addtext + "\n[C]--------------------------------\n";
        addtext = addtext + "[R]TOTAL :[R]" + CurrencyFormatter.formatCurrency(total) + "\n";
        addtext = addtext + "[R]" + getString(R.string.bayar) + " :[R]" + CurrencyFormatter.formatCurrency(paidAmount) + "\n";
        addtext = addtext + "[R]" + getString(R.string.kembalian) + " :[R]" + CurrencyFormatter.formatCurrency(kembalian) + "\n";

        addtext = addtext + "[L]\n";
        addtext = addtext + "[C]================================\n";

        if (AppController.getInstance().getSession().getNote() != null) {
            addtext = addtext + "[L]" + getResources().getString(R.string.catatan) + " : " + AppController.getInstance().getSession().getNote() + "\n";
        }
        // Code 128 barcode of the transaction code, with the code also printed above the bars.
        addtext = addtext + "[C]<barcode type='128' width='40' text='above'>" + transactionCode + "</barcode>\n";
        data.setTextToPrint(addtext);

        return data;
    }

    /**
     * Must run after transactionCode has been read from the intent, because the barcode and its
     * label use it. The store block and the note are hidden when the session has none. The logo is
     * loaded last.
     */
    void initViews() {
        scrollView = findViewById(R.id.scrollView);
        noteText = findViewById(R.id.textViewCatatan);
        logoImage = findViewById(R.id.imageLogo);
        storeNameText = findViewById(R.id.textNamaToko);
        storeText = findViewById(R.id.textViewToko);
        rows = new ArrayList<>();
        listView = findViewById(R.id.listview);
        dateText = findViewById(R.id.textView_tgl);
        customerNameText = findViewById(R.id.textView_nama);
        customerAddressText = findViewById(R.id.textView_alamat);
        customerPhoneText = findViewById(R.id.textView_phone);
        numberText = findViewById(R.id.textView_no);
        sumText = findViewById(R.id.textSum);
        qtySumText = findViewById(R.id.textQtySum);
        tableView = findViewById(R.id.maintable);
        layoutButton = findViewById(R.id.layoutButton);
        buttonSave = findViewById(R.id.buttonSave);
        printButton = findViewById(R.id.buttonPrint);
        totalText = findViewById(R.id.textTotal);
        paidText = findViewById(R.id.textBayar);
        changeText = findViewById(R.id.textKembalian);
        barcodeImage = findViewById(R.id.imageViewBarcode);
        barcodeNumberText = findViewById(R.id.no_barcode);
        // The null check keeps a single progress dialog if this method runs again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }


        if (AppController.getInstance().getSession().getStore() != null) {
            String alamatCompleteTOko = "";
            alamatCompleteTOko = AppController.getInstance().getSession().getStore().getAddress() + "\n" + AppController.getInstance().getSession().getStore().getEmail() + "\n" + AppController.getInstance().getSession().getStore().getPhone();
            storeNameText.setText(AppController.getInstance().getSession().getStore().getName());
            storeText.setText(alamatCompleteTOko);
        } else {
            storeNameText.setVisibility(View.GONE);
            storeText.setVisibility(View.GONE);
        }
        if (AppController.getInstance().getSession().getNote() != null) {
            noteText.setText(getResources().getString(R.string.catatan) + " :\n" + AppController.getInstance().getSession().getNote());
        } else {
            noteText.setVisibility(View.GONE);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            barcodeNumberText.setText(transactionCode);
            // Encodes the code as a 500x100 Code 128 matrix. Characters that Code 128 cannot hold
            // raise WriterException, which is logged, and the barcode image stays empty.
            BitMatrix matrix = writer.encode(transactionCode, BarcodeFormat.CODE_128, 500, 100);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bmp = encoder.createBitmap(matrix);
            barcodeImage.setImageBitmap(bmp);
        } catch (WriterException e) {
            Log.e("qrcode", e.getMessage());
            e.printStackTrace();
        }
        loadLogo();
    }


    /**
     * Without the BLUETOOTH permission, it only requests the permission with code 1 and prints
     * nothing. Otherwise, when no printer has been chosen in this session, it picks the paired
     * printer whose address equals the stored one, then starts PrintTask with the print data built
     * for that connection.
     */
    public void printNote() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1);
        } else {
            if (selectedPrinter == null) {
                final BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
                if (printers != null) {
                    String printerAddress = new SessionManager(this).getPrinterAddress();
                    String[] items = new String[printers.length + 1];
                    items[0] = "Default printer";
                    int i = 0;
                    for (BluetoothConnection printer : printers) {
                        i++;
                        items[i] = printer.getDevice().getName();
                        Log.e("CreateNote.class", "nama printer " + printer.getDevice().getAddress() + " = " + printerAddress);
                        // Only reached from the print button once a stored address exists, so
                        // printerAddress is not null here. If no paired printer matches it,
                        // selectedPrinter stays null and that null connection is passed on.
                        if (printerAddress.equals(printer.getDevice().getAddress())) {
                            selectedPrinter = printer;
                        }
                    }
                }
            }
            new PrintTask(this).execute(createPrintData(selectedPrinter));

        }
    }

    /**
     * super is not called, so back never closes the screen directly; leaving always goes through
     * the cancel dialog.
     */
    @Override
    public void onBackPressed() {

        showCancelDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_note);
        // customerId stays 0 and paidAmount stays 0 when the intent has no extras.
        Bundle param = getIntent().getExtras();
        if (param != null) {
            customerId = param.getLong("customer_id");
            transactionCode = param.getString("kode_transaksi");
            String bayar = param.getString("dibayar", "0");
            // The extra must be a decimal integer string; anything else makes parseInt throw.
            paidAmount = Integer.parseInt(bayar);
        }

        // Views are bound only after the extras are read, because initViews draws the barcode from
        // transactionCode.
        initViews();


        paidText.setText(CurrencyFormatter.formatCurrency(paidAmount));
        // With Bluetooth on, it prints straight away when a printer address is stored, and
        // otherwise asks the user to pick a printer. With Bluetooth off, it only asks the system
        // to enable it, and no print follows from here.
        printButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBluetoothEnabled()) {
                    SessionManager sess = new SessionManager(CreateNote.this);
                    String printerAddress = sess.getPrinterAddress();
                    if (printerAddress == null) {
                        showPrinterDialog();
                    } else {
                        printNote();
                    }
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_ENABLE_BT);
                }

            }
        });

        String dateNote = getResources().getString(R.string.date) + " " + getCurrentDate();
        dateText.setText(dateNote);

        // The database must exist before the customer lookup, loadItems and the cancel dialog's
        // delete.
        database = new BarangDatabase(getApplicationContext());
        if (customerId != 0) {
            // When the lookup returns several customers, the last one's values stay on screen.
            // When it returns none, the labels and the number line keep their layout defaults.
            List<Customer> customers = database.getCustomerById(customerId);
            for (Customer customer : customers) {
                String namaCust = getResources().getString(R.string.to_) + " : " + customer.getName();
                String alamatCust = getResources().getString(R.string.address) + " : " + customer.getAddress();
                String numberNote = getResources().getString(R.string.number) + " " + transactionCode;
                String telp = getResources().getString(R.string.telp) + " : " + customer.getPhone();
                customerNameText.setText(namaCust);
                customerAddressText.setText(alamatCust);
                numberText.setText(numberNote);
                customerPhoneText.setText(telp);
            }
        } else {
            String numberNote = getResources().getString(R.string.number) + " " + transactionCode;
            numberText.setText(numberNote);
            customerNameText.setVisibility(View.GONE);
            customerAddressText.setVisibility(View.GONE);
            customerPhoneText.setVisibility(View.GONE);
        }
        // Runs after the database is created; it also fills items, which printing reads later.
        loadItems();
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By operator precedence, this reads as (write granted and read granted) or
                // running below Android M, where permissions are granted at install. Otherwise it
                // requests both permissions with code 0, and saving is not retried from here.
                if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    saveAndShareImage();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }

            }
        });

    }

    /**
     * Reads the same Nota/logo.jpg file that createPrintData prints, decoding it with a sample
     * factor sized for 100x100, and hides the image view when the file is absent.
     */
    void loadLogo() {
        File storageRoot = Environment.getExternalStorageDirectory();
        File fileImage = new File(storageRoot.getAbsolutePath() + "/Nota/logo.jpg");
        if (fileImage.exists()) {
            Bitmap logo = decodeSampledBitmap(fileImage.getAbsolutePath(), 100, 100);
            logoImage.setImageBitmap(logo);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }

}
