/*
 * Lets the user create a new BarangItem or edit an existing one, depending on the "id" extra it is
 * started with (0 or absent means create, any other value means edit). onCreate wires the toolbar,
 * the QR image and the save button, then prefills the fields in edit mode. Tapping the QR image
 * launches Scann for a result, and onActivityResult writes the returned code into the kode field.
 * Saving validates the required fields and parses the price, then inserts or updates through
 * BarangDatabase. An interstitial ad is loaded at start and is shown on back or up navigation when
 * it is ready.
 */
package net.prinoren.menu.datamaster.barang;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import app.database.BarangDatabase;
import app.core.model.BarangItem;

import net.prinoren.nota2.R;

public class CreateBarang extends AppCompatActivity {

    EditText kodeBarangEdit, namaBarangEdit, keteranganEdit, hargaEdit, satuanEdit;
    CircularProgressButton saveButton;

    ImageView qrImageView;

    /**
     * Stays 0 in create mode; otherwise it is the key used by getProductById and updateProduct and
     * also switches the title to the edit string.
     */
    int barangId = 0;
    /**
     * Null until a load succeeds, and reset to null when loading fails or once the ad has been
     * shown, so the back and up handlers show each loaded ad at most once.
     */
    private InterstitialAd interstitialAd;
    BarangItem selectedBarang;
    BarangDatabase database;
    /**
     * Passed to startActivityForResult when launching Scann and matched in onActivityResult to
     * recognise that result.
     */
    private static int scanRequestCode = 1;
    TextInputLayout inputLayoutKodeBarang, inputLayoutNamaBarang, inputLayoutHarga, inputLayoutSatuan, inputLayoutKeterangan;

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocusOn(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The text is trimmed, so a field holding only spaces counts as empty. On failure the error is
     * set and the field focused; on success the error slot is disabled, which clears a message
     * left by an earlier attempt.
     */
    private boolean validateField(TextInputLayout inputLayout, EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            inputLayout.setError("Wajib di isi");
            requestFocusOn(editText);
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Loading is asynchronous, and the ad unit id comes from a string resource. The banner adView
     * is loaded, with the same request, only inside the success callback, so it loads only when
     * the interstitial does.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) findViewById(R.id.adView);

        InterstitialAd.load(this,getResources().getString(R.string.interstisial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        adView.loadAd(adRequest);
                        // The callback is attached before the ad can be shown, so it is in place
                        // for both back and up navigation.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("AddProduct.class", "The ad was dismissed.");
                                // onBackPressed shows the ad without finishing, so this dismissal
                                // is what closes the screen after an ad shown from back.
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("AddProduct.class", "The ad failed to show.");
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                interstitialAd = null;
                                Log.d("AddProduct.class", "The ad was shown.");
                            }
                        });
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (intent == null)
                    return;
                //Getting the passed result
                String result = intent.getStringExtra("kode");
                kodeBarangEdit.setText(result);
            }
        } else {
            // Leaving Scann with back gives a non-OK result with no intent, so this returns and no
            // dialog is shown.
            if (intent == null)
                return;
            //if the image could not be decoded
            if (intent.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image") != null) {
                //Display message
                AlertDialog alertDialog = new AlertDialog.Builder(CreateBarang.this).create();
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
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            finish();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_barang);

        // The completion listener is empty, and loadInterstitialAd is called right after without
        // waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadInterstitialAd();

        database = new BarangDatabase(this.getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves barangId at 0, so the screen opens in create mode.
            barangId = intent.getIntExtra("id", 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle(getString(R.string.tambah_barang));
        if (barangId != 0) {
            this.setTitle(getString(R.string.edit_barang));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, finish() below runs right after show(), whether or not an
                // ad was ready.
                if (interstitialAd != null) {
                    interstitialAd.show(CreateBarang.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

                finish();
            }
        });

        kodeBarangEdit =findViewById(R.id.editKodeBarang);
        namaBarangEdit =findViewById(R.id.editNamaBarang);
        keteranganEdit = findViewById(R.id.editKeterangan);
        hargaEdit =findViewById(R.id.editHarga);
        satuanEdit =findViewById(R.id.editSatuan);

        inputLayoutKodeBarang =findViewById(R.id.inputLayoutKodeBarang);
        inputLayoutNamaBarang =findViewById(R.id.inputLayoutNamaBarang);
        inputLayoutKeterangan =findViewById(R.id.inputLayoutKeterangan);
        inputLayoutHarga =findViewById(R.id.inputLayoutHarga);
        inputLayoutSatuan =findViewById(R.id.inputLayoutSatuan);


        qrImageView =findViewById(R.id.imageQrcode);
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanQr = null;

                // With camera permission granted, Scann is launched. On API 23 and above without
                // it, permission is requested with code 0 and the click returns without scanning,
                // so the user taps again after granting. Below API 23, Scann is launched directly.
                if ((androidx.core.content.ContextCompat.checkSelfPermission(CreateBarang.this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                    scanQr = new Intent(CreateBarang.this.getApplicationContext(), Scann.class);
                } else {

                    if (Build.VERSION.SDK_INT >= 23) {
                        //ask for permission
                        final String[] permissions = {Manifest.permission.CAMERA};
                        //and finally ask for the permission
                        CreateBarang.this.requestPermissions(permissions, 0);
                        return;
                    } else {
                        scanQr = new Intent(CreateBarang.this.getApplicationContext(), Scann.class);
                    }
                }
                // scanRequestCode ties the result to the branch in onActivityResult that fills the
                // kode field.
                startActivityForResult(scanQr, scanRequestCode);
            }
        });

        saveButton =findViewById(R.id.buttonSimpan);
        saveButton.setText(CreateBarang.this.getString(R.string.simpan));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order kode, nama, harga, and stop at the first empty one, so only
                // that field shows an error. satuan and keterangan may stay empty.
                if (!validateField(inputLayoutKodeBarang, kodeBarangEdit)) {
                    return;
                }

                if (!validateField(inputLayoutNamaBarang, namaBarangEdit)) {
                    return;
                }

                if (!validateField(inputLayoutHarga, hargaEdit)) {
                    return;
                }

                // The price field holds formatted text (formatCurrency fills it in edit mode), so it
                // passes through unformat before Integer.parseInt. A price that is not an int,
                // such as one above 2147483647, is marked on the field and nothing is saved.
                String harga = net.prinoren.library.CurrencyFormatter.unformat(hargaEdit.getText().toString().trim());
                int hargaAngka;
                try {
                    // For example, an input of "abc", or one with a decimal part that unformat
                    // leaves in place, throws here and is reported on the harga field.
                    hargaAngka = Integer.parseInt(harga);
                } catch (NumberFormatException e) {
                    inputLayoutHarga.setError("Harga tidak valid");
                    requestFocusOn(hargaEdit);
                    return;
                }
                // The button animates for the duration of the synchronous database call, and
                // revertAnimation below runs on every outcome.
                saveButton.startAnimation();
                if (barangId != 0) {
                    // A count of 0 or less is treated as failure: an error toast is shown and the
                    // screen stays open with its input. The constant arguments match the insert
                    // branch except the last one, which is 0 here and 1 there.
                    long rowsUpdated = database.updateProduct(new BarangItem(barangId,
                            kodeBarangEdit.getText().toString().trim(),
                            namaBarangEdit.getText().toString().trim(),
                            keteranganEdit.getText().toString().trim(),
                            1, "", "",
                            1,
                            1,
                            hargaAngka,
                            satuanEdit.getText().toString().trim(),
                            0));

                    if (rowsUpdated <= 0) {
                        Toasty.error(CreateBarang.this.getApplicationContext(), R.string.gagal_menyimpan, Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.success(CreateBarang.this.getApplicationContext(), CreateBarang.this.getString(R.string.berhasil_simpan), Toast.LENGTH_SHORT, true).show();
                        finish();
                    }

                } else {
                    // barangId is 0 on this path. A result of 0 or less from insertProductRecord
                    // is shown as a failure and the activity stays open.
                    if (database.insertProductRecord(new BarangItem(barangId,
                            kodeBarangEdit.getText().toString().trim(),
                            namaBarangEdit.getText().toString().trim(),
                            keteranganEdit.getText().toString().trim(),
                            1, "", "",
                            1,
                            1,
                            hargaAngka,
                            satuanEdit.getText().toString().trim(),
                            1)) <= 0) {
                        Toasty.error(CreateBarang.this.getApplicationContext(), R.string.gagal_menyimpan, Toast.LENGTH_SHORT, true).show();
                    } else {
                        Toasty.success(CreateBarang.this.getApplicationContext(), CreateBarang.this.getString(R.string.berhasil_simpan), Toast.LENGTH_SHORT, true).show();
                        finish();
                    }
                }
                // This also runs after finish() on success, because finish does not stop the rest
                // of the click handler.
                saveButton.revertAnimation();
            }
        });

        // Edit mode loads the stored item by id and copies its values into the fields, with the
        // price run through formatCurrency for display.
        if (barangId != 0) {
            selectedBarang = database.getProductById(barangId);
            kodeBarangEdit.setText(selectedBarang.getKode());
            namaBarangEdit.setText(selectedBarang.getNama());
            hargaEdit.setText(net.prinoren.library.CurrencyFormatter.formatCurrency(selectedBarang.getHarga()));
            satuanEdit.setText(selectedBarang.getSatuan());
            keteranganEdit.setText(selectedBarang.getKeterangan());
        }

    }

}
