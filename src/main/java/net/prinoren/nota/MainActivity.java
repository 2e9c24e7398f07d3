/*
 * Home screen. onCreate first sends the user to PasscodeRequest when a password is set and the
 * lock is on, then builds a three-tile menu, a revenue total, a top-ten shortcut, a lock toggle
 * and an ad banner. The "new" tile either opens AddProduct straight away with customer 0, when the
 * skip flag is set, or opens a customer dialog. In the dialog the user can pick a saved customer
 * from autocomplete or enter a new one, which is inserted before AddProduct starts.
 * selectedCustomerId is shared by the dialog's listeners and carries the chosen or inserted id to
 * the intent.
 */
package net.prinoren.nota;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.SimpleMenuAdapter;
import app.database.BarangDatabase;
import app.core.model.Customer;
import app.core.model.MenuTile;
import app.core.model.SearchEntry;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.helper.SessionManager;
import net.prinoren.library.CurrencyFormatter;
import net.prinoren.menu.AllMenu;
import net.prinoren.menu.pengaturan.PasscodeRequest;
import net.prinoren.menu.topten.TopTen;
import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;
import net.prinoren.view.Transaksi;

public class MainActivity extends AppCompatActivity {

    GridView menuGrid;
    LinearLayout revenueLayout;
    BarangDatabase dataSource;
    private TextView revenueText;
    ImageView lockIcon;
    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout phoneLayout;
    private EditText addressInput;
    private EditText phoneInput;
    private AutoCompleteTextView nameInput;
    private LinearLayout toptenButton;
    /**
     * Parallel to customers: label j describes customer j, and the suggestion lookup depends on
     * that shared index.
     */
    private String[] customerLabels;
    private List<Customer> customers = new ArrayList<>();
    /**
     * One SearchEntry (id and label) per customer, rebuilt together with customerLabels.
     */
    List<SearchEntry> customerItems = new ArrayList<>();
    /**
     * 0 means no saved customer is selected, so saving inserts a new one.
     */
    private long selectedCustomerId = 0;
    List<MenuTile> menuItems = new ArrayList<>();

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns false and shows the R.string.info error when the trimmed text is empty; otherwise it
     * clears the error.
     */
    private boolean validateField(TextInputLayout layout, EditText textField) {
        if (textField.getText().toString().trim().isEmpty()) {
            layout.setError(getResources().getString(R.string.info));
            focusView(textField);
            return false;
        }

        layout.setErrorEnabled(false);
        return true;
    }

    public void showCustomerDialog() {

        // Reset so a pick from an earlier dialog does not carry over.
        selectedCustomerId = 0;
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 90% of the screen width; for example, 1080 px gives a 972 px dialog.
        double width = displayMetrics.widthPixels * 0.9;
        dialog.getWindow().setLayout((int) (width), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button saveButton = dialog.findViewById(R.id.button_save);
        nameInput = dialog.findViewById(R.id.editText_nama);
        addressInput = dialog.findViewById(R.id.editText_alamat);
        phoneInput = dialog.findViewById(R.id.editText_phone);
        ImageView closeButton = dialog.findViewById(R.id.imageView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        nameLayout = dialog.findViewById(R.id.input_layout_nama);
        addressLayout = dialog.findViewById(R.id.input_layout_alamat);
        phoneLayout = dialog.findViewById(R.id.input_layout_phone);
        CheckBox checkBox = dialog.findViewById(R.id.checkBoxTanya);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once, so later taps on the first tile skip this dialog.
                SessionManager sessionManager = new SessionManager(MainActivity.this);
                sessionManager.setCustomerSkipEnabled(isChecked);
            }
        });

        // Must run after nameInput is looked up, because it attaches the suggestion adapter to it.
        refreshCustomers();

        // Re-validates a field after every edit, so emptying it shows the error straight away.
        nameInput.addTextChangedListener(new FieldWatcher(nameInput));
        addressInput.addTextChangedListener(new FieldWatcher(addressInput));
        phoneInput.addTextChangedListener(new FieldWatcher(phoneInput));
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At this point the field holds the picked label ("name, address, phone"), which
                // is matched against customerLabels to find the customer. The name is written back
                // last, because after that the text no longer equals a label.
                phoneInput.setText(customers.get(CurrencyFormatter.findIndex(nameInput.getText().toString().trim(), customerLabels)).getPhone());
                addressInput.setText(customers.get(CurrencyFormatter.findIndex(nameInput.getText().toString().trim(), customerLabels)).getAddress());
                selectedCustomerId = customers.get(CurrencyFormatter.findIndex(nameInput.getText().toString().trim(), customerLabels)).getId();
                nameInput.setText(customers.get(CurrencyFormatter.findIndex(nameInput.getText().toString().trim(), customerLabels)).getName());
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!validateField(nameLayout, nameInput)) return;
                // An empty address or phone is stored as "-"; the name is stored as typed, without
                // trimming.
                String alamat = !addressInput.getText().toString().isEmpty() ? addressInput.getText().toString().trim() : "-";
                String phone = !phoneInput.getText().toString().isEmpty() ? phoneInput.getText().toString().trim() : "-";
                Intent intent;
                Customer customer = new Customer();
                customer.setCustomerNama(nameInput.getText().toString());
                customer.setCustomerAlamat(alamat);
                customer.setCustomerPhone(phone);

                if (selectedCustomerId == 0) {
                    selectedCustomerId = dataSource.insertCustomer(customer);
                    // An insert result of 0 counts as a failure: a toast is shown and the dialog
                    // stays open.
                    if (selectedCustomerId == 0) {
                        Toast.makeText(MainActivity.this, R.string.toast_insert_cust, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        intent = new Intent(getApplicationContext(), AddProduct.class);
                    }
                } else {
                    intent = new Intent(getApplicationContext(), AddProduct.class);
                }
                // The transaction code is the current time in milliseconds, as a string.
                intent.putExtra("kode_transaksi", String.valueOf(System.currentTimeMillis()));
                intent.putExtra("customer_id", selectedCustomerId);
                // Cleared before closing so the next dialog starts with no selection.
                selectedCustomerId = 0;
                dialog.dismiss();
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Reloads customers and builds a "name, address, phone" label for each one, in list order, as
     * autocomplete suggestions.
     */
    void refreshCustomers() {

        customers.clear();
        customerItems.clear();
        // The list is replaced with the database result; the clear above only empties the previous
        // list.
        customers = dataSource.listCustomers();
        customerLabels = new String[customers.size()];
        for (int j = 0; j < customers.size(); j++) {
            String customerText = customers.get(j).getName() + ", " + customers.get(j).getAddress() + ", " + customers.get(j).getPhone();
            customerLabels[j] = customerText;
            SearchEntry searchItem = new SearchEntry();
            searchItem.setId(customers.get(j).getId());
            searchItem.setLabel(customerText);
            customerItems.add(searchItem);
        }
        ArrayAdapter<String> adapterData = new ArrayAdapter<>(MainActivity.this, R.layout.simple_dropdown_item_1line, customerLabels);
        nameInput.setAdapter(adapterData);
    }

    /**
     * Set by the first back press; a second press within 2000 ms exits.
     */
    boolean exitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (exitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.exitPressedOnce = true;
        Toast.makeText(this, R.string.info_keluar, Toast.LENGTH_SHORT).show();
        // The handler posts to the main thread's looper and resets the flag after 2 seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                exitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the light theme whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // There is no return after finish(), so the rest of onCreate still runs before the
        // activity closes.
        if (!sessionManager.getPassword().isEmpty() && sessionManager.isLockEnabled()) {
            startActivity(new Intent(getApplicationContext(), PasscodeRequest.class));
            finish();
        }
        setContentView(R.layout.activity_main);
        lockIcon = findViewById(R.id.kunciLocal);
        revenueText = findViewById(R.id.textOmset);
        revenueLayout = findViewById(R.id.layoutOmset);
        menuGrid = findViewById(R.id.gridMenu);

        // The order of the tiles gives positions 0, 1 and 2 in the click switch below.
        menuItems.add(new MenuTile(R.drawable.troly, getString(R.string.buat_baru)));
        menuItems.add(new MenuTile(R.drawable.sign, getString(R.string.terima_nota)));
        menuItems.add(new MenuTile(R.drawable.menu, getString(R.string.lainnya)));

        SimpleMenuAdapter menuAdapter = new SimpleMenuAdapter(getApplicationContext(), menuItems);
        menuGrid.setAdapter(menuAdapter);

        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0:
                        SessionManager sessionManager = new SessionManager(MainActivity.this);
                        if (sessionManager.isCustomerSkipEnabled()) {
                            intent = new Intent(getApplicationContext(), AddProduct.class);
                            intent.putExtra("kode_transaksi", String.valueOf(System.currentTimeMillis()));
                            // Here customer_id is put as an int, while the dialog path puts a
                            // long.
                            intent.putExtra("customer_id", 0);
                        } else {
                            customers.clear();
                            showCustomerDialog();
                            return;
                        }
                        break;
                    case 1:
                        intent = new Intent(getApplicationContext(), Receipt.class);
                        break;
                    // Covers position 2 and any position beyond it.
                    default:
                        intent = new Intent(getApplicationContext(), AllMenu.class);
                        break;
                }

                startActivity(intent);

            }
        });


        dataSource = new BarangDatabase(getApplicationContext());
        // Also refreshed in onResume, so the total updates after returning from other screens.
        revenueText.setText(CurrencyFormatter.formatCurrency(dataSource.getTotalValue()));

        toptenButton = findViewById(R.id.topten);
        toptenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TopTen.class);
                startActivity(intent);
            }
        });

        // The icon appears only when a password exists, and its image reflects the stored lock
        // flag.
        if (!sessionManager.getPassword().isEmpty()) {
            lockIcon.setVisibility(View.VISIBLE);
            if (sessionManager.isLockEnabled()) {
                lockIcon.setImageResource(R.drawable.lock);
            } else {
                lockIcon.setImageResource(R.drawable.unlock);
            }
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        // Toggles the stored flag and the icon together; the lock itself is enforced on the next
        // onCreate.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLockEnabled()) {
                    lockIcon.setImageResource(R.drawable.unlock);
                    sessionManager.setLockEnabled(false);
                } else {
                    lockIcon.setImageResource(R.drawable.lock);
                    sessionManager.setLockEnabled(true);
                }
            }
        });

        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        revenueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Transaksi.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only delegates to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        revenueText.setText(CurrencyFormatter.formatCurrency(dataSource.getTotalValue()));
    }

    /**
     * Validates whichever of the three dialog fields it is attached to, chosen by the view's id.
     */
    private class FieldWatcher implements TextWatcher {

        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.editText_alamat:
                    validateField(addressLayout, addressInput);
                    break;
                case R.id.editText_nama:
                    validateField(nameLayout, nameInput);
                    break;
                case R.id.editText_phone:
                    validateField(phoneLayout, phoneInput);
                    break;
            }
        }
    }
}
