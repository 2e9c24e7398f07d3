/*
 * Collects a new customer from three text fields and stores it through BarangDatabase. onCreate
 * sets up the toolbar, whose back arrow only finishes the screen, and wires the save button to
 * onSave. onSave checks the name, builds a Customer from the trimmed fields and passes it to save,
 * which reports success as a boolean. On success the activity returns its result and closes; on
 * failure it stays open with a toast, so the typed input is kept.
 */
package net.prinoren.menu.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import app.core.model.Customer;
import app.database.BarangDatabase;

import net.prinoren.nota2.R;

/**
 * Form for a new customer. The name is required; an empty address or phone is stored as "-".
 * RESULT_OK tells DataCustomers to reload its list.
 */
public class TambahCustomer extends AppCompatActivity {
    EditText nameInput;
    EditText addressInput;
    EditText phoneInput;
    TextInputLayout nameLayout;
    BarangDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_customer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.tambah_customer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        database = new BarangDatabase(getApplicationContext());
        nameInput = findViewById(R.id.editText_nama);
        addressInput = findViewById(R.id.editText_alamat);
        phoneInput = findViewById(R.id.editText_phone);
        nameLayout = findViewById(R.id.input_layout_nama);
        Button saveButton = findViewById(R.id.button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSave();
            }
        });
    }

    void onSave() {
        // A name of only spaces trims to empty and fails here. The error appears on the
        // surrounding TextInputLayout, focus moves to the field and nothing is written.
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameLayout.setError(getResources().getString(R.string.info));
            nameInput.requestFocus();
            return;
        }
        // Clears an error left on the layout by an earlier failed attempt.
        nameLayout.setErrorEnabled(false);
        String alamat = addressInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        Customer customer = new Customer();
        customer.setCustomerNama(nameInput.getText().toString().trim());
        customer.setCustomerAlamat(alamat.isEmpty() ? "-" : alamat);
        customer.setCustomerPhone(phone.isEmpty() ? "-" : phone);
        if (save(customer)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.gagal_menyimpan, Toast.LENGTH_SHORT).show();
        }
    }

    boolean save(Customer customer) {
        // Any insert result of zero or below counts as failure. For example, a returned value of 5
        // gives true, while -1 gives false and onSave shows the toast.
        return database.insertCustomer(customer) > 0;
    }
}
