/*
 * Creates an account on the backend from name, email and password, then signs the new user in
 * locally by storing the returned data in SessionManager. Empty fields are stopped locally with a
 * toast. The server reply carries a "code": "00" means success and brings id, nama and email,
 * while any other code makes the screen show the server's "pesan" text and stay open. Network
 * errors and malformed replies show a generic failure toast, and the button animation is reverted
 * on every outcome.
 */
package net.prinoren.menu.backup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.data.model.UserData;

import net.prinoren.helper.SessionManager;
import net.prinoren.nota2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class register extends AppCompatActivity {
    EditText nameInput;
    EditText emailInput;
    EditText passwordInput;
    CircularProgressButton registerButton;
    SessionManager sessionManager;
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        AndroidNetworking.initialize(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        sessionManager = new SessionManager(this);
        nameInput = findViewById(R.id.editTextNama);
        emailInput = findViewById(R.id.editTextEmail);
        passwordInput = findViewById(R.id.editTextPassword);
        registerButton = findViewById(R.id.buttonRegister);
        registerButton.setText("Register");

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks name, email and password in that order and reports only the first empty
                // one.
                if (nameInput.getText().toString().isEmpty()) {
                    Toast.makeText(register.this, "Nama wajib di isi", Toast.LENGTH_SHORT).show();
                } else if (emailInput.getText().toString().isEmpty()) {
                    Toast.makeText(register.this, "Email wajib di isi", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().isEmpty()) {
                    Toast.makeText(register.this, "Password wajib di isi", Toast.LENGTH_SHORT).show();
                } else {
                    registerButton.startAnimation();
                    ANRequest.PostRequestBuilder postRequest = AndroidNetworking.post("https://server.example/api/nota/register");
                    // The server expects the form keys nama, email and password; values are sent
                    // untrimmed.
                    postRequest.addBodyParameter("nama", nameInput.getText().toString());
                    postRequest.addBodyParameter("email", emailInput.getEditableText().toString());
                    postRequest.addBodyParameter("password", passwordInput.getText().toString());
                    postRequest.setPriority(Priority.MEDIUM);
                    ANRequest registerRequest = postRequest.build();
                    registerRequest.getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        @SuppressLint("ResourceAsColor")
                        public void onError(ANError error) {
                            Toast.makeText(register.this, "Gagal register", Toast.LENGTH_SHORT).show();
                            // Reverting lets the user retry right away after a network or HTTP
                            // failure.
                            registerButton.revertAnimation();
                            Log.e("error onResponse", error.getErrorBody());
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("register.class", "response register " + jsonObject.toString());
                            registerButton.revertAnimation();
                            try {
                                // A missing "code" throws JSONException and falls to the generic
                                // toast. For example, {"code":"00","id":7,...} stores user 7 and
                                // closes the screen, while {"code":"01","pesan":"..."} shows that
                                // pesan.
                                String code = jsonObject.getString("code");

                                // Only the exact string "00" counts as success; any other value,
                                // including an empty one, goes to the message branch.
                                if (code.equals("00")) {
                                    // Reads "nama" here, whereas login reads "name"; a missing key
                                    // lands in the catch block with the generic toast.
                                    UserData user = new UserData(
                                            jsonObject.getInt("id"),
                                            jsonObject.getString("nama"),
                                            jsonObject.getString("email")
                                    );
                                    sessionManager.setUser(user);
                                    // Closing after storing the user returns to whatever screen
                                    // opened login, since login finished itself when it opened
                                    // this one.
                                    finish();
                                } else {
                                    // If "pesan" is also missing, getString throws and the generic
                                    // failure toast is shown instead.
                                    Toast.makeText(register.this, jsonObject.getString("pesan"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("error onResponse", e.getMessage());
                                Toast.makeText(register.this, "Gagal register", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
