/*
 * Robolectric tests of the main screen. Sales written straight into the database must show up as
 * the formatted turnover, and grid entries and the top-ten button must launch the expected
 * screens, each checked by the class name in the recorded intent. The lock icon must appear only
 * once a password is stored, and each tap must toggle the session's lock flag.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.core.model.CartItem;
import app.database.BarangDatabase;

import net.prinoren.helper.SessionManager;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Records one sold line under transaction code "1" so the turnover has something to sum; qty
     * is a double, so fractional amounts such as 2.5 are accepted.
     */
    private static void sell(BarangDatabase db, String name, double qty, int price) {
        CartItem item = new CartItem();
        item.setName(name);
        item.setQty(qty);
        item.setPrice(price);
        item.setTransactionCode("1");
        db.insertTransaction(item);
    }

    /**
     * Takes the next recorded launch off the queue, so consecutive calls check launches in the
     * order they happened.
     */
    private static String opened(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTurnoverOpensScreensAndTogglesLock() {
        BarangDatabase db = new BarangDatabase(RuntimeEnvironment.getApplication());
        sell(db, "Gula", 2.5, 4000);
        sell(db, "Teh", 1, 1500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 2.5 × 4000 = 10000 plus 1 × 1500 = 1500 gives 11500, shown with a dot as thousands
        // separator.
        assertEquals("11.500", ((TextView) main.findViewById(R.id.textOmset)).getText().toString());
        GridView grid = main.findViewById(R.id.gridMenu);
        Taps.item(grid, "Lainnya");
        assertEquals("net.prinoren.menu.AllMenu", opened(main));
        Taps.item(grid, "Terima Nota");
        assertEquals("net.prinoren.nota.Receipt", opened(main));
        main.findViewById(R.id.topten).performClick();
        assertEquals("net.prinoren.menu.topten.TopTen", opened(main));
        assertEquals(View.GONE, main.findViewById(R.id.kunciLocal).getVisibility());

        SessionManager session = new SessionManager(main);
        session.setPassword("1234");
        // A fresh screen is built after the password is saved, and this one is expected to show
        // the lock that the earlier screen hid.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View lock = main.findViewById(R.id.kunciLocal);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        assertTrue(session.isLockEnabled());
        lock.performClick();
        assertFalse(session.isLockEnabled());
    }

    @Test
    public void turnoverIsRefreshedOnReturn() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        sell(new BarangDatabase(RuntimeEnvironment.getApplication()), "Gula", 2, 4000);
        // The sale is added after setup, so 8.000 (2 × 4000) can only appear if the screen reads
        // the turnover again on its way back to resumed.
        screen.pause().stop().restart().start().resume();
        assertEquals("8.000", ((TextView) screen.get().findViewById(R.id.textOmset)).getText().toString());
    }
}
