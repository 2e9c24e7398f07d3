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
        f.b.a.c(getApplicationContext());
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
                if (emailInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Email wajib di isi", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Password wajib di isi", Toast.LENGTH_SHORT).show();
                } else {
                    loginButton.l();
                    f.b.c.a.m_2 postRequest = f.b.a.d("http://server.example/api/nota/login");
                    postRequest.s("email", emailInput.getEditableText().toString());
                    postRequest.s("password", passwordInput.getText().toString());
                    postRequest.u(f.b.c.e_2.MEDIUM);
                    f.b.c.a registerRequest = postRequest.t();
                    registerRequest.p(new f.b.g.g_2() {
                        @Override
                        @SuppressLint("ResourceAsColor")
                        public void a(f.b.e.a response) {
                            Toast.makeText(getApplicationContext(), "Gagal login", Toast.LENGTH_SHORT).show();
                            loginButton.k();
                            Log.e("error response login", response.a());
                        }

                        @Override
                        public void b(JSONObject jsonObject) {
                            Log.e("register.class", "response login " + jsonObject.toString());
                            loginButton.k();
                            try {
                                UserData user = new UserData(
                                        jsonObject.getInt("id"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("email")
                                );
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
