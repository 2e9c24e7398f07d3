/*
 * Robolectric tests of the settings menu, where each entry is tapped by its label and the started
 * screen is built from its intent. The store profile must save into SessionManager, then reopen
 * read-only until "Ubah" is tapped. A passcode must be stored only when both fields match, and
 * changing it later must first ask for the current one. A picked image must be kept as the store
 * logo on external storage and shown on both the profile and the receipt screen.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import net.prinoren.helper.SessionManager;
import net.prinoren.menu.PengaturanLayoutNota;
import net.prinoren.menu.pengaturan.PasscodeRequest;
import net.prinoren.menu.pengaturan.SetLocalPassword;
import net.prinoren.nota.Pengaturan;
import net.prinoren.nota2.R;
import net.prinoren.view.CreateNote;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Pengaturan settings;

    /**
     * The return type is inferred from the caller's variable, so a wrong expected screen fails
     * with a ClassCastException.
     */
    private <T extends Activity> T open(String entry) throws Exception {
        Taps.item((ListView) settings.findViewById(R.id.listViewMenu), entry);
        return Screens.next(settings);
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void savesStoreProfileAndSetsPasscodeAskingTheOldOneFirst() throws Exception {
        settings = Robolectric.buildActivity(Pengaturan.class).setup().get();
        PengaturanLayoutNota profile = open("Data Toko");
        field(profile, R.id.editText_nama_toko).setText("Toko Maju");
        field(profile, R.id.editText_alamat_toko).setText("Jl. Mawar 3");
        field(profile, R.id.editText_telp_toko).setText("0812");
        field(profile, R.id.editText_email_toko).setText("maju@example.com");
        field(profile, R.id.editText_catatan).setText("Terima kasih");
        profile.findViewById(R.id.buttonSimpan).performClick();
        SessionManager session = new SessionManager(settings);
        assertEquals("Toko Maju", session.getStore().getName());
        assertEquals("Jl. Mawar 3", session.getStore().getAddress());
        assertEquals("Terima kasih", session.getNote());
        assertTrue(profile.isFinishing());

        // Reopened, the profile is expected to show the saved values in disabled fields with the
        // save button hidden.
        profile = open("Data Toko");
        EditText name = field(profile, R.id.editText_nama_toko);
        assertEquals("Toko Maju", name.getText().toString());
        assertEquals("Terima kasih", field(profile, R.id.editText_catatan).getText().toString());
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.buttonSimpan).getVisibility());
        Taps.text(profile.getWindow().getDecorView(), "Ubah");
        assertTrue(name.isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.buttonSimpan).getVisibility());

        SetLocalPassword set = open("Passcode");
        field(set, R.id.editTextTextPassword).setText("1357");
        field(set, R.id.editTextTextPasswordUlang).setText("1358");
        // A mismatched repeat must leave the password unset and warn with a toast.
        Taps.text(set.getWindow().getDecorView(), "Simpan");
        assertEquals("Password tidak sesuai", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getPassword());
        field(set, R.id.editTextTextPasswordUlang).setText("1357");
        Taps.text(set.getWindow().getDecorView(), "Simpan");
        assertEquals("1357", session.getPassword());
        assertTrue(set.isFinishing());

        PasscodeRequest request = open("Passcode");
        // With a password now stored, the Passcode entry opens PasscodeRequest with kode 1, and
        // the right code leads on to SetLocalPassword.
        assertEquals(1, request.getIntent().getIntExtra("kode", 0));
        field(request, R.id.inputPassword).setText("1357");
        assertTrue(Screens.next(request) instanceof SetLocalPassword);
    }

    @Test
    public void pickedLogoIsSavedAndShownOnTheProfileAndTheReceipt() throws Exception {
        // Granted first, because the logo copy is written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A small real PNG, so the picked file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings = Robolectric.buildActivity(Pengaturan.class).setup().get();
        PengaturanLayoutNota profile = open("Data Toko");
        Taps.text(profile.getWindow().getDecorView(), "Ganti Logo");
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick result back to the profile as if the user had chosen the file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(new File(Environment.getExternalStorageDirectory(), "Nota/logo.jpg").exists());
        assertNotNull(((ImageView) profile.findViewById(R.id.imageLogo)).getDrawable());
        // A receipt screen for any transaction code is expected to show the stored logo, and
        // createPrintData(null) is expected to put it at the start of the print text.
        CreateNote receipt = Robolectric.buildActivity(CreateNote.class,
                new Intent().putExtra("kode_transaksi", "N1")).setup().get();
        ImageView logo = receipt.findViewById(R.id.imageLogo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());
        assertTrue(receipt.createPrintData(null).getTextToPrint().startsWith("[C]<img>"));
    }
}
