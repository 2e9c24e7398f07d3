/*
 * Runs the register, login, backup and restore screens end to end against a local BackupServer
 * reached over HTTPS. Before each test, startServer makes a fresh key pair with keytool and makes
 * HttpsURLConnection trust that certificate by default. It then starts the server on a free port
 * and points the JVM's HTTPS proxy properties at it. stopServer undoes each of these, so other
 * tests see the old settings. The app finishes network work asynchronously, so the tests poll with
 * await, which also idles the main looper, instead of asserting right after a click.
 */
package net.prinoren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import app.core.model.CartItem;
import app.data.model.UserData;
import app.database.BarangDatabase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.prinoren.backupserver.BackupServer;
import net.prinoren.helper.SessionManager;
import net.prinoren.menu.AllMenu;
import net.prinoren.menu.backup.backup;
import net.prinoren.menu.backup.login;
import net.prinoren.menu.backup.register;
import net.prinoren.nota2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    @Rule
    public TemporaryFolder keyFolder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private BackupServer server;
    private String oldHost, oldPort;
    private SSLSocketFactory oldFactory;

    @Before
    public void startServer() throws Exception {
        // a certificate for server.example, which the server uses and the client (in this test only) trusts
        Path keystore = keyFolder.getRoot().toPath().resolve("server.p12");
        // Uses the keytool of the running JDK. Its output is discarded, and only the exit code,
        // checked next, tells whether the keystore was written.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.toString(), "-storepass", "secret", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=server.example", "-ext", "san=dns:server.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        // The keystore holding the server's key pair also serves as the trust store, since its
        // entry carries the self-signed certificate.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            trusted.load(in, "secret".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        // No key managers are passed, so the client presents no certificate of its own.
        tls.init(null, tmf.getTrustManagers(), null);
        // The default factory is process-wide, so the previous one is kept for stopServer to put
        // back.
        oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 asks for a free port, and the value start returns is the port used below.
        server = new BackupServer(serverFolder.getRoot().toPath(), 0, keystore, "secret");
        int port = server.start();
        oldHost = System.getProperty("https.proxyHost");
        oldPort = System.getProperty("https.proxyPort");
        // HTTPS connections that honour the JDK proxy properties are sent to the local server's
        // port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // Both storage permissions are granted up front because the backup works on a database
        // copy under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        restore("https.proxyHost", oldHost);
        restore("https.proxyPort", oldPort);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
    }

    @Test
    public void registerLoginUploadAndRestore() throws Exception {
        UserData registered = registerAccount();
        // Clearing the session makes the Backup entry open the login screen instead of the backup
        // screen.
        forgetAccount();

        login login = openBackupEntry();
        type(login, R.id.editTextEmail, "toko@mail.test");
        type(login, R.id.editTextPassword, "rahasia");
        login.findViewById(R.id.buttonLogin).performClick();
        // The login screen finishes once it has accepted the account.
        await(login::isFinishing);
        assertEquals(registered.getId(), session().getUser().getId());
        assertEquals("toko@mail.test", session().getUser().getEmail());

        BarangDatabase db = new BarangDatabase(context);
        db.insertTransaction(sale());
        backup screen = openBackupEntry();
        screen.findViewById(R.id.buttonUpload).performClick();
        File local = new File(Environment.getExternalStorageDirectory(), "Nota/database_barang");
        // The server keeps each upload under files/<user id>/ in its folder, with the file name
        // unchanged.
        Path uploaded = serverFolder.getRoot().toPath().resolve("files/" + registered.getId() + "/database_barang");
        await(() -> Files.isRegularFile(uploaded));
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(uploaded));

        // Both the transaction and the local copy are removed, so a passing restore can only come
        // from the server's copy.
        db.deleteTransactionsByCode("TRX-1");
        assertTrue(local.delete());
        assertEquals(0, db.getTransactionsByCode("TRX-1").size());
        screen.findViewById(R.id.buttonRestore).performClick();
        await(() -> db.getTransactionsByCode("TRX-1").size() == 1);
        assertEquals("Gula", db.getTransactionsByCode("TRX-1").get(0).getName());
    }

    @Test
    public void wrongPasswordAndRestoreBeforeAnyBackup() throws Exception {
        registerAccount();

        backup screen = openBackupEntry();
        // With read permission denied, each button is expected to ask again for both storage
        // permissions instead of running.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int button : new int[] {R.id.buttonUpload, R.id.buttonRestore}) {
            screen.findViewById(button).performClick();
            assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Nothing has been uploaded for this fresh account, so restore must answer with the
        // belum_pernah_backup toast.
        screen.findViewById(R.id.buttonRestore).performClick();
        String never = context.getString(R.string.belum_pernah_backup);
        await(() -> never.equals(ShadowToast.getTextOfLatestToast()));

        forgetAccount();
        login login = openBackupEntry();
        type(login, R.id.editTextEmail, "toko@mail.test");
        type(login, R.id.editTextPassword, "salah");
        login.findViewById(R.id.buttonLogin).performClick();
        await(() -> "Gagal login".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password stores no user and keeps the login screen open.
        assertNull(session().getUser());
        assertFalse(login.isFinishing());
    }

    private UserData registerAccount() throws Exception {
        login login = openBackupEntry();
        login.findViewById(R.id.buttonRegister).performClick();
        register register = Screens.next(login);
        type(register, R.id.editTextNama, "Toko Makmur");
        type(register, R.id.editTextEmail, "toko@mail.test");
        type(register, R.id.editTextPassword, "rahasia");
        register.findViewById(R.id.buttonRegister).performClick();
        await(register::isFinishing);
        UserData user = session().getUser();
        assertEquals("Toko Makmur", user.getName());
        assertEquals("toko@mail.test", user.getEmail());
        return user;
    }

    /**
     * Position 3 of AllMenu's list is the Backup entry. The returned screen is login or backup
     * depending on the session, and T is inferred from the caller's variable.
     */
    private <T extends Activity> T openBackupEntry() throws Exception {
        AllMenu menu = Robolectric.buildActivity(AllMenu.class).setup().get();
        ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, 3, 3);
        return Screens.next(menu);
    }

    private void forgetAccount() {
        // Clears the nota_session preferences file that holds the logged-in user. commit writes
        // synchronously, so the next screen sees the empty session.
        context.getSharedPreferences("nota_session", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private SessionManager session() {
        return new SessionManager(context);
    }

    /**
     * Builds one line of 2 kg of Gula at 15000 under code TRX-1, the code the test later deletes
     * and looks up.
     */
    private static CartItem sale() {
        CartItem item = new CartItem();
        item.setName("Gula");
        item.setQty(2);
        item.setPrice(15000);
        item.setSatuan("kg");
        item.setTransactionCode("TRX-1");
        return item;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms for up to 10 seconds, idling the looper between checks so callbacks
        // posted back to the main thread can run, and fails once the time is up.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            Thread.sleep(5);
            Screens.idle();
        }
    }

    private static void restore(String key, String value) {
        // A property that was unset before the test is cleared rather than set to null, which
        // System.setProperty would reject with an exception.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
