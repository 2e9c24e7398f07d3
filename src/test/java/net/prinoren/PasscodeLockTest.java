/*
 * Robolectric tests of the passcode lock. With a stored password and the lock enabled, the main
 * screen finishes at once and starts PasscodeRequest. That screen checks the code as it is typed,
 * with no submit button, and on a match clears the lock and reopens the main screen.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import net.prinoren.helper.SessionManager;
import net.prinoren.menu.pengaturan.PasscodeRequest;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    @Test
    public void lockedAppAsksPasscodeAndOpensOnlyOnTheRightOne() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setPassword("2580");
        session.setLockEnabled(true);
        MainActivity locked = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(locked.isFinishing());
        PasscodeRequest request = Screens.next(locked);

        EditText code = request.findViewById(R.id.inputPassword);
        TextView error = request.findViewById(R.id.textError);
        // Same length as the password but wrong: the field is cleared, the error text is shown,
        // and both the screen and the lock stay.
        code.setText("0852");
        assertEquals("", code.getText().toString());
        assertEquals(request.getString(R.string.password_salah), error.getText().toString());
        assertFalse(request.isFinishing());
        assertTrue(session.isLockEnabled());

        code.setText("2580");
        assertTrue(request.isFinishing());
        assertFalse(session.isLockEnabled());
        // The reopened main screen must stay open, since the lock is now off.
        MainActivity main = Screens.next(request);
        assertFalse(main.isFinishing());
    }

    @Test
    public void shortPasscodeOpensOnceAllItsDigitsAreTyped() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A three-digit password shows that the check fires once the typed length matches the
        // password, not at a fixed four digits.
        session.setPassword("123");
        session.setLockEnabled(true);
        PasscodeRequest request = Screens.next(Robolectric.buildActivity(MainActivity.class).setup().get());

        ((EditText) request.findViewById(R.id.inputPassword)).setText("123");
        assertTrue(request.isFinishing());
        assertTrue(Screens.next(request) instanceof MainActivity);
    }
}
