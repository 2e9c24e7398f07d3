package net.prinoren.menu.customer;

import android.os.Bundle;

import app.core.model.Customer;

import net.prinoren.nota2.R;

/**
 * The customer form filled from the extras id, nama, alamat and phone; saving updates that row.
 */
public class EditCustomer extends TambahCustomer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.edit_customer));
        nameInput.setText(getIntent().getStringExtra("nama"));
        addressInput.setText(getIntent().getStringExtra("alamat"));
        phoneInput.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    boolean save(Customer customer) {
        customer.setCustomerId(getIntent().getIntExtra("id", 0));
        return database.updateCustomer(customer) > 0;
    }
}
