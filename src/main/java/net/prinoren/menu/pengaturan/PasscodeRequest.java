/*
 * Unlock screen that checks a typed passcode against the password stored by SessionManager. The
 * check runs on each edit, but only once the input is as long as the stored password. A match
 * clears the lock flag and opens SetLocalPassword when the "kode" extra is 1, otherwise
 * MainActivity. A mismatch empties the field and shows an error.
 */
package net.prinoren.menu.pengaturan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.prinoren.helper.SessionManager;
import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;

public class PasscodeRequest extends AppCompatActivity {

    TextView errorText;
    /**
     * Stays 0 when the intent carries no extras; only the value 1 routes to SetLocalPassword after
     * unlocking.
     */
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode_request);
        final EditText inputPass = findViewById(R.id.inputPassword);
        errorText = findViewById(R.id.textError);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = extras.getInt("kode");
        }
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        inputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit clears the error, including the reset done by setText("") below.
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Comparison waits for full length; for example, a stored "1234" is tested only
                // when the fourth character is typed, with no submit button.
                if (editable.length() == sessionManager.getPassword().length())
                {
                    if (sessionManager.getPassword().equals(editable.toString())) {
                        // Clearing the lock flag first keeps MainActivity's startup check from
                        // sending the user straight back here.
                        sessionManager.setLockEnabled(false);
                        Intent i = mode == 1 ? new Intent(getApplicationContext(), SetLocalPassword.class)
                                : new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        // Removes the unlock screen from the back stack; the return skips the
                        // mismatch handling below.
                        finish();
                        return;
                    }
                    // Emptying the field fires onTextChanged, which clears errorText, so the error
                    // must be set after this line to stay visible.
                    inputPass.setText("");
                    errorText.setText(R.string.password_salah);
                }
            }
        });
    }
}
