/*
 * Records incoming stock for an existing item. The nama field suggests names loaded once from
 * BarangDatabase.getBarangNames(). Picking a suggestion looks the item up with findProduct, shows
 * its sale price, unit and stock, and sets jumlah to 1. The save menu action looks the item up
 * again from the typed name, parses the jumlah and purchase price, and calls insertArrival. The
 * scan button opens the blikoon QrCodeActivity, whose result is only shown in a dialog.
 */
package net.prinoren.menu.gudang;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blikoon.qrcodescanner.QrCodeActivity;

import app.database.BarangDatabase;
import app.core.model.BarangItem;

import net.prinoren.nota2.R;

public class BarangDatang extends AppCompatActivity {
    ImageView scanButton;
    private AutoCompleteTextView namaBarangAutoComplete;
    private EditText jumlahEdit;
    private EditText hargaBeliEdit;
    private TextView keteranganText;

    BarangDatabase database;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the request code used when the scan button launches QrCodeActivity. The
            // scanned text is only displayed here and is not copied into any field.
            if (requestCode == 101) {
                if (intent == null)
                    return;
                //Getting the passed result
                String result = intent.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Scan result");
                alertDialog.setMessage(result);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }

        }else{
            // A cancelled scan with no intent returns here without a dialog.
            if (intent == null)
                return;
            //if the image could not be decoded
            if(intent.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image")!=null){
                //Display message
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Scan Error");
                alertDialog.setMessage("QR Code could not be scanned");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.barang_datang);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle("Barang Datang");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scanButton = findViewById(R.id.imageButton);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanQr = null;

                // Both CAMERA and VIBRATE must be granted. Otherwise, on API 23 and above, both
                // are requested with code 102 and the click returns, so scanning starts on a later
                // tap. Below API 23 the scanner is launched directly.
                if ((androidx.core.content.ContextCompat.checkSelfPermission(BarangDatang.this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && (androidx.core.content.ContextCompat.checkSelfPermission(BarangDatang.this.getApplicationContext(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)) {
                    scanQr = new Intent(BarangDatang.this.getApplicationContext(), QrCodeActivity.class);
                } else {

                    if (Build.VERSION.SDK_INT >= 23) {
                        //ask for permission
                        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
                        //and finally ask for the permission
                        BarangDatang.this.requestPermissions(permissions, 102);
                        return;
                    } else {
                        scanQr = new Intent(BarangDatang.this.getApplicationContext(), QrCodeActivity.class);
                    }
                }
                startActivityForResult(scanQr, 101);
            }
        });

        namaBarangAutoComplete = findViewById(R.id.nama_barang);
        jumlahEdit = findViewById(R.id.editJumlah);
        hargaBeliEdit = findViewById(R.id.editHargaBeli);
        keteranganText = findViewById(R.id.textKeteranganBarang);

        database = new BarangDatabase(getApplicationContext());

        // The adapter is built once, so names added while this screen is open do not appear in the
        // suggestions until it is recreated.
        ArrayAdapter<String> barangNameAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, database.getBarangNames());
        namaBarangAutoComplete.setAdapter(barangNameAdapter);
        namaBarangAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BarangItem barangItem = null;
                try {
                    // The lookup uses the field's trimmed text after the selection is applied. Any
                    // exception from the lookup or formatting is logged and toasted, and jumlah is
                    // left unchanged.
                    barangItem = database.findProduct(namaBarangAutoComplete.getText().toString().trim());
                    keteranganText.setText("Harga Jual : " + net.prinoren.library.CurrencyFormatter.formatCurrency(barangItem.getHarga()) + "\nSatuan Jual : " + barangItem.getSatuan()
                            + "\nStock : " + barangItem.getStock());
                    Toast.makeText(BarangDatang.this.getApplicationContext(), "harga => ", Toast.LENGTH_SHORT).show();
                    // A successful pick resets the quantity to 1 even if the user had typed
                    // another value.
                    jumlahEdit.setText("1");
                } catch (Exception ex) {
                    Log.e("", "error cari harga " + ex.getMessage());
                    Toast.makeText(BarangDatang.this.getApplicationContext(), "error => " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.barang_datang, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the save menu item from the barang_datang menu. Other items go to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_simpan) {
            try {
                // The item is found again from the current text, so a name typed in full without
                // picking a suggestion is accepted too.
                BarangItem barangItem = database.findProduct(namaBarangAutoComplete.getText().toString().trim());
                // jumlah is parsed as a double, so "2.5" is accepted, while the purchase price
                // goes through unformat and then Integer.parseInt. An empty field throws
                // NumberFormatException; the catch below toasts its message and the activity stays
                // open.
                database.insertArrival(barangItem, Double.parseDouble(jumlahEdit.getText().toString().trim()),
                        Integer.parseInt(net.prinoren.library.CurrencyFormatter.unformat(hargaBeliEdit.getText().toString().trim())));
                Toast.makeText(getApplicationContext(), R.string.berhasil_simpan, Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "error => " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Returns true on success and on failure, so the menu event counts as handled either
            // way.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
