/*
 * Screen for choosing the local passcode. onSimpan reads two fields, rejects blank or differing
 * entries with an error toast, and on success stores the password through SessionManager and
 * closes. It takes a View so it can act as a click handler.
 */
package net.prinoren.menu.pengaturan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.dmoral.toasty.Toasty;

import net.prinoren.helper.SessionManager;
import net.prinoren.nota2.R;

public class SetLocalPassword extends AppCompatActivity {

    EditText passwordInput;
    EditText passwordInput2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_local_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Passcode Lock");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        // The navigation arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        passwordInput = findViewById(R.id.editTextTextPassword);
        passwordInput2 = findViewById(R.id.editTextTextPasswordUlang);

    }

    public void onSimpan(View v){
        // Both entries are trimmed, so "  1234 " and "1234" count as equal and "1234" is what gets
        // stored.
        String password1 = passwordInput.getText().toString().trim();
        String password2 = passwordInput2.getText().toString().trim();
        if (password1.isEmpty() || password2.isEmpty()) {
            Toasty.error(getApplicationContext(), "Silahkan isi password").show();
            return;
        }

        // Exact, case-sensitive comparison of the trimmed strings.
        if (!password1.equals(password2)) {
            Toasty.error(getApplicationContext(), "Password tidak sesuai").show();
            return;
        }

        SessionManager session = new SessionManager(getApplicationContext());
        // Overwrites any earlier password; the lock flag itself is left unchanged here.
        session.setPassword(password1);
        finish();

    }
}
