/*
 * Lets the user view and edit a store profile (name, address, phone, email) plus a separate note,
 * and pick a logo image that is written to and read back from a fixed JPEG path on shared external
 * storage. onCreate inflates the layout, binds views in setupViews, and then calls loadStoreData
 * and loadSavedLogo. loadStoreData fills the fields from the session held by AppController and
 * locks them when saved data exists. setLogo, ubah and simpan take a View, the signature of layout
 * click handlers: ubah unlocks the fields, and simpan writes the profile and note back to the
 * session and closes the screen. A picked image comes back through onActivityResult, which decodes
 * it, shows it and saves it to disk at once, independently of simpan.
 */
package net.prinoren.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.data.model.StoreInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.prinoren.helper.AppController;
import net.prinoren.nota2.R;

public class PengaturanLayoutNota extends AppCompatActivity {
    private EditText editTextNama;
    private EditText editTextAlamat;
    private EditText editTextTelp;
    private EditText editTextEmail;
    private EditText editTextCatatan;
    private TextInputLayout input_layout_nama;
    private TextInputLayout input_layout_alamat;
    private TextInputLayout input_layout_telp;
    private TextInputLayout input_layout_email;
    private TextInputLayout input_layout_catatan;
    private TextView textViewUbah;
    private Button buttonSimpan;
    private ImageView imageLogo;
    /**
     * Holds the most recently picked logo, assigned only in onActivityResult; loadSavedLogo
     * decodes into a local variable of the same name, so this field is not touched there.
     */
    private Bitmap logoBitmap;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Request code passed to requestPermissions when storage access is missing in pickLogoImage.
     */
    private int PERMISSION_REQUEST_STATUS_CODE = 1;
    /**
     * Request code for the image picker started in pickLogoImage; onActivityResult matches it to
     * decode and save the chosen image.
     */
    private int PICK_IMAGE_REQUEST = 2;
    /**
     * Matched in onActivityResult to reload the logo from disk; it has the same value, 1, as
     * PERMISSION_REQUEST_STATUS_CODE.
     */
    private int PICK_LOGO_REQUEST = 1;

    /**
     * Opens the content URI read-only, decodes a full-size bitmap from its file descriptor, closes
     * the descriptor and returns that bitmap. An unreadable URI surfaces as an IOException to the
     * caller.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 0, stream);
        return image;
    }

    /**
     * When the session holds a store or a note, copies them into the fields and switches the
     * screen to read-only, with the save button hidden and the edit link shown. When both are
     * null, nothing changes: the fields stay empty and enabled and the save button stays visible.
     */
    void loadStoreData() {
        /*
        jika profil toko kosong, pengguna diharuskan
        untuk mengisi data toko dan menyimpan.
         */
        if (AppController
                .getInstance()
                .getSession()
                .getStore() != null || AppController
                .getInstance()
                .getSession()
                .getNote() != null
        ) {
            // The edit link is the only way back to editable fields, through ubah.
            textViewUbah.setVisibility(View.VISIBLE);
            editTextNama.setText(AppController.getInstance().getSession().getStore().getName());
            editTextAlamat.setText(AppController.getInstance().getSession().getStore().getAddress());
            editTextTelp.setText(AppController.getInstance().getSession().getStore().getPhone());
            editTextEmail.setText(AppController.getInstance().getSession().getStore().getEmail());
            editTextCatatan.setText(AppController.getInstance().getSession().getNote());
            buttonSimpan.setVisibility(View.GONE);
            // Fields are disabled last, after the text is set, so the loaded values are shown but
            // cannot be changed until ubah runs.
            setFieldsEnabled(false);
        }
    }

    /**
     * Must run right after setContentView, because findViewById searches the inflated layout and
     * every other method here uses these fields.
     */
    void setupViews() {
        imageLogo = (ImageView) findViewById(R.id.imageLogo);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        buttonSimpan = (Button) findViewById(R.id.buttonSimpan);
        textViewUbah = (TextView) findViewById(R.id.textViewUbah);
        editTextNama = (EditText) findViewById(R.id.editText_nama_toko);
        editTextAlamat = (EditText) findViewById(R.id.editText_alamat_toko);
        editTextTelp = (EditText) findViewById(R.id.editText_telp_toko);
        editTextEmail = (EditText) findViewById(R.id.editText_email_toko);
        editTextCatatan = (EditText) findViewById(R.id.editText_catatan);
        input_layout_nama = (TextInputLayout) findViewById(R.id.input_layout_nama_toko);
        input_layout_alamat = (TextInputLayout) findViewById(R.id.input_layout_alamat_toko);
        input_layout_telp = (TextInputLayout) findViewById(R.id.input_layout_telp_toko);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email_toko);
        input_layout_catatan = (TextInputLayout) findViewById(R.id.input_layout_catatan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pengaturan_data_toko));
        // getSupportActionBar is not null here because setSupportActionBar installed the toolbar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        // The toolbar's back arrow just finishes this screen; unsaved field edits are dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the system image picker on the media store images collection. On API 23 and above, a
     * missing storage permission makes it request the permission, show a snackbar that links to
     * the app settings, and return without opening the picker, so the user taps again after
     * granting. Below API 23 the picker opens directly.
     */
    public void pickLogoImage() {
        Intent pickPhoto = null;
        // SDK_INT > 22 means API 23 or later, where storage permission is granted at runtime.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STATUS_CODE);
                // ajukan izin penyimpanan
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, getResources().getString(R.string.ijin), Snackbar.LENGTH_LONG)
                        .setAction("settings", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context context = getApplicationContext();
                                // membuka pengaturan aplikasi
                                if (context == null) {
                                    return;
                                }
                                // Builds a package: URI from this app's package name so the system
                                // opens this app's details page, where permissions can be changed.
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                startActivity(intent);
                            }
                        });

                snackbar.show();
                // Returning here keeps the picker from starting while permission is still missing.
                return;
            }
            pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The result arrives in onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to Nota/logo.jpg under the external storage root,
     * replacing any earlier logo, and creates the Nota folder first if needed. A null bitmap and
     * any exception during writing both end in the same failure toast.
     */
    void saveLogoFile(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File fileDir = Environment.getExternalStorageDirectory();
                File file = new File(fileDir.getAbsolutePath() + "/Nota");
                // The mkdirs result is only logged; if the folder still does not exist, opening
                // the output stream throws and the catch block reports it.
                if (!file.exists()) {
                    boolean buatFolder = file.mkdirs();
                    Log.i("CreateNote.class", " " + buatFolder);
                }
                file = new File(file, "logo.jpg");
                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                }

            } catch (Exception e) {
                Log.v("EXCEPTION save image ", e.getMessage());
                Toast.makeText(this, "Gagal menyimpan logo", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Gagal menyimpan logo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles all five text fields together so the screen is either fully editable or fully
     * locked.
     */
    void setFieldsEnabled(boolean enabled) {
        editTextNama.setEnabled(enabled);
        editTextAlamat.setEnabled(enabled);
        editTextTelp.setEnabled(enabled);
        editTextEmail.setEnabled(enabled);
        editTextCatatan.setEnabled(enabled);
    }

    /**
     * Reads the logo only when write permission has been granted, from the same path saveLogoFile
     * writes. When permission is missing or the file does not exist, the image view keeps whatever
     * the layout set.
     */
    void loadSavedLogo() {
        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (status == PackageManager.PERMISSION_GRANTED) {
            File storageDir = Environment.getExternalStorageDirectory();
            File file = new File(storageDir.getAbsolutePath() + "/Nota/logo.jpg");
            if (file.exists()) {
                Bitmap logoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imageLogo.setImageBitmap(logoBitmap);
            }
        }
    }

    /**
     * Reads all five fields trimmed, so "  Toko  " is saved as "Toko". The profile goes into a
     * StoreInfo and the note is stored separately, both through the session, and then the screen
     * closes. There is no validation, so empty fields are saved as empty strings. The logo is not
     * part of this save; it was already written when it was picked.
     */
    void saveStoreProfile() {
        String nama = editTextNama.getText().toString().trim();
        String alamat = editTextAlamat.getText().toString().trim();
        String telp = editTextTelp.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String catatan = editTextCatatan.getText().toString().trim();
        StoreInfo profile = new StoreInfo();
        profile.setNama(nama);
        profile.setAlamat(alamat);
        profile.setTelp(telp);
        profile.setEmail(email);
        AppController
                .getInstance()
                .getSession()
                .setStoreProfile(profile);
        AppController
                .getInstance()
                .getSession()
                .setStoreNote(catatan);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data.getData() is the content URI of the image chosen in the picker.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            try {
                // The URI is decoded twice: once for the image view and once for the field that is
                // then saved to disk.
                imageLogo.setImageBitmap(getBitmapFromUri(imageUri));
                logoBitmap = getBitmapFromUri(imageUri);
                saveLogoFile(logoBitmap);
            } catch (Exception e) {
                Log.v("ERROR", "save logo error " + e.toString());
                Toast.makeText(this, "Gagal menyimpan logo", Toast.LENGTH_SHORT).show();
            }
        }

        // Reloads the logo from disk instead of decoding a URI, since this request code stands for
        // a logo that already exists on disk.
        if (requestCode == PICK_LOGO_REQUEST && resultCode == RESULT_OK) {
            loadSavedLogo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pengaturan_layout_nota);
        // Order matters: setupViews must bind the fields before loadStoreData and loadSavedLogo
        // write to them.
        setupViews();
        loadStoreData();
        loadSavedLogo();

    }

    public void setLogo(View view) {
        pickLogoImage();
    }

    public void simpan(View view) {
        saveStoreProfile();
    }

    /**
     * Reverses the locked state set by loadStoreData so the user can edit and then save with
     * simpan.
     */
    public void ubah(View view) {
        buttonSimpan.setVisibility(View.VISIBLE);
        setFieldsEnabled(true);
    }
}
