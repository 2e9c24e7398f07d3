/*
 * Checks which screen each entry of AllMenu starts, reaching AllMenu through the Lainnya tile of
 * MainActivity. The Backup entry is tapped twice: with no user in the session it opens the login
 * screen, and after a user is stored it opens the backup screen.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import app.data.model.UserData;

import net.prinoren.helper.SessionManager;
import net.prinoren.menu.AllMenu;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllMenuTest {

    private AllMenu menu;

    /**
     * Taps the row whose text is entry and returns the class of the activity it started.
     * getNextStartedActivity consumes that intent, so each call sees only its own tap.
     */
    private String open(String entry) {
        Taps.item((ListView) menu.findViewById(R.id.listViewMenu), entry);
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndBackupAsksLoginFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.item((GridView) main.findViewById(R.id.gridMenu), "Lainnya");
        menu = Screens.next(main);

        assertEquals("net.prinoren.menu.DataCustomers", open("Data Customer"));
        assertEquals("net.prinoren.view.Transaksi", open("Transaksi"));
        assertEquals("net.prinoren.nota.Pengaturan", open("Pengaturan"));
        assertEquals("net.prinoren.menu.gudang.Gudang", open("Data Master"));
        assertEquals("net.prinoren.menu.backup.login", open("Backup"));
        new SessionManager(menu).setUser(new UserData(7, "toko", "toko@example.com"));
        assertEquals("net.prinoren.menu.backup.backup", open("Backup"));
    }
}
