/*
 * Signs a user in against the backend with email and password and stores the returned account in
 * SessionManager, where the backup screen reads the user id. Empty fields are rejected locally
 * with a toast before any request is sent. The POST runs asynchronously, and the
 * CircularProgressButton animates while it is pending and is reverted on both error and response.
 * A complete reply stores the user and closes the screen; the register button replaces this screen
 * with the register screen.
 */
package net.prinoren.menu.backup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class login extends AppCompatActivity {
    EditText emailInput;
    EditText passwordInput;
    Button registerButton;
    CircularProgressButton loginButton;
    SessionManager sessionManager;
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Needed before the login request is built; each of these screens initializes the library
        // in its own onCreate.
        AndroidNetworking.initialize(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Login");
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
        emailInput = findViewById(R.id.editTextEmail);
        passwordInput = findViewById(R.id.editTextPassword);
        registerButton = findViewById(R.id.buttonRegister);
        loginButton = findViewById(R.id.buttonLogin);
        loginButton.setText("Login");

        // Finishing here means that leaving the register screen does not come back to login,
        // because both screens close themselves when done.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), register.class);
                startActivity(intent);
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks only for empty text, in order email then password, so at most one toast
                // appears; whitespace-only input passes.
                if (emailInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Email wajib di isi", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Password wajib di isi", Toast.LENGTH_SHORT).show();
                } else {
                    loginButton.startAnimation();
                    ANRequest.PostRequestBuilder postRequest = AndroidNetworking.post("https://server.example/api/nota/login");
                    // Both values are sent untrimmed, exactly as typed.
                    postRequest.addBodyParameter("email", emailInput.getEditableText().toString());
                    postRequest.addBodyParameter("password", passwordInput.getText().toString());
                    postRequest.setPriority(Priority.MEDIUM);
                    ANRequest loginRequest = postRequest.build();
                    loginRequest.getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        @SuppressLint("ResourceAsColor")
                        public void onError(ANError error) {
                            Toast.makeText(getApplicationContext(), "Gagal login", Toast.LENGTH_SHORT).show();
                            // The animation is reverted before logging so the button is usable
                            // again even if logging fails.
                            loginButton.revertAnimation();
                            Log.e("error response login", error.getErrorBody());
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Log.e("register.class", "response login " + jsonObject.toString());
                            loginButton.revertAnimation();
                            try {
                                // The reply must contain an int "id" plus "name" and "email"; a
                                // missing key throws JSONException, which shows the failure toast
                                // and keeps the screen open. Register reads "nama" instead of
                                // "name".
                                UserData user = new UserData(
                                        jsonObject.getInt("id"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("email")
                                );
                                // The user is stored before finish, so the screen below can read
                                // it when it resumes.
                                sessionManager.setUser(user);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("json response login", e.getMessage());
                                Toast.makeText(getApplicationContext(), "Gagal login", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
