/*
 * Builds a shopping cart for one transaction code taken from the launching Intent, then hands off
 * to payment. Each item the user adds, made of name, quantity, price, discount and unit, is stored
 * as a transaction row and in the product master table. It is also appended to the on-screen list
 * and added to a running total. Tapping a listed item opens a dialog that updates or deletes its
 * row and then recomputes the total from the database. Backing out asks for confirmation and
 * deletes the rows inserted on this screen. The payment dialog checks the amount paid against the
 * stored grand total before starting CreateNote.
 */
package net.prinoren.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.KeranjangAdapter;
import app.database.BarangDatabase;
import app.core.model.CartItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.prinoren.library.CurrencyFormatter;
import net.prinoren.library.TableFixHeaders;
import net.prinoren.nota2.R;

/**
 * Implements the adapter's click callback, so a tap on a cart row reaches onItemClick and opens
 * the edit dialog for that row.
 */
public class AddProduct extends AppCompatActivity implements KeranjangAdapter.OnKeranjangClickListener {
    public static List<Integer> transactionIds = new ArrayList<>();
    RecyclerView recyclerView;
    KeranjangAdapter adapter;
    public TableFixHeaders mainTable;
    public BarangDatabase database;
    public long customerId;


    private AutoCompleteTextView namaBarang;
    private EditText qtyField;
    private EditText decimalField;
    private EditText hargaField;
    private EditText diskonField;
    private EditText satuanField;

    private TextInputLayout namaBarangLayout;
    private TextInputLayout jumlahLayout;
    private TextInputLayout hargaLayout;
    private TextInputLayout diskonLayout;

    private TextView totalText;
    /**
     * Read from the "kode_transaksi" extra, and stays null if the Intent carries no extras; every
     * database total and every new row is keyed by it.
     */
    private String kodeTransaksi;
    /**
     * Row ids returned by insertTransaction on this screen; confirmCancel deletes exactly these
     * rows when the user abandons the transaction.
     */
    private List<Long> pendingIds = new ArrayList<>();
    /**
     * Backing list for the RecyclerView; it starts empty and grows only through addItem, while
     * both total methods read every stored row for the transaction code.
     */
    private List<CartItem> items = new ArrayList<>();
    /**
     * Running total in whole currency units; addItem adds to it, and updateTotalText rebuilds it
     * from the database.
     */
    int total = 0;

    /**
     * Recomputes the total from the stored rows instead of adjusting it, so edits and deletes made
     * through the dialog are reflected exactly.
     */
    void updateTotalText() {
        total = 0;
        List<CartItem> results = database.getTransactionsByCode(kodeTransaksi);
        for (CartItem cartItem : results) {
            // Discount is a percentage of the unit price, for example a price of 10000 with a
            // discount of 10 gives 10000 - 1000 = 9000.
            double hargaAfterDiscount = cartItem.getPrice() - (cartItem.getPrice() * cartItem.getDiscount() / 100);
            cartItem.getQuantity();
            // The cast truncates the running sum after each row, so 9000 × 2.5 adds 22500, and a
            // fractional line amount such as 3333.3 adds only 3333.
            total = (int) (total + hargaAfterDiscount * cartItem.getQuantity());
        }
        totalText.setText("Jumlah = " + CurrencyFormatter.formatCurrency(total));
    }

    /**
     * Returns false and shows the R.string.info error on the layout when the field is blank or
     * only spaces, moving focus and the keyboard there; on success it clears the error.
     */
    private boolean validateRequired(TextInputLayout layout, EditText field) {
        if (field.getText().toString().trim().isEmpty()) {
            layout.setError(getResources().getString(R.string.info));
            focusWithKeyboard(field);
            return false;
        }
        layout.setErrorEnabled(false);
        return true;
    }

    private void focusWithKeyboard(View view) {
        // The soft keyboard mode is only forced visible when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reformats the field's text into grouped Indonesian currency on every change, with the "Rp"
     * prefix stripped from what is displayed.
     */
    private void addCurrencyFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Tidak perlu diimplementasikan
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tidak perlu diimplementasikan
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // previousText holds the last formatted string, so a change that reproduces it is
                // not reformatted.
                if (!editable.toString().equals(previousText)) {
                    // The listener is detached while setText runs, because otherwise setting the
                    // text would trigger afterTextChanged again and recurse.
                    editText.removeTextChangedListener(this);

                    Locale id = new Locale("id", "id");

                    // Menghapus karakter non-angka seperti Rp, titik, koma,
                    String replaceable = String.format("[Rp,.\\s]",
                            NumberFormat.getCurrencyInstance().getCurrency().getSymbol(id));
                    // The character class removes R, p, commas, dots and whitespace, so "Rp
                    // 15.000" becomes "15000". A typed decimal comma is lost as well: "12,5"
                    // becomes "125".
                    String cleanString = editable.toString().replaceAll(replaceable, "");

                    double parsed;
                    try {
                        parsed = Double.parseDouble(cleanString);
                    } catch (NumberFormatException e) {
                        // Text with no digits left, such as an empty field, parses to 0 and is
                        // shown as "0".
                        parsed = 0.00;
                    }

                    // Memformat nilai angka menjadi format mata uang Rupiah
                    NumberFormat formatter = NumberFormat.getCurrencyInstance(id);
                    formatter.setMaximumFractionDigits(0);
                    formatter.setParseIntegerOnly(true);
                    // The id-ID locale groups thousands with dots and no fraction digits are kept,
                    // so 15000 formats with the Rp symbol as 15.000.
                    String formatted = formatter.format(parsed);

                    // Menghapus huruf R, p dan spasi dari hasil format
                    String replace = String.format("[Rp\\s]",
                            NumberFormat.getCurrencyInstance().getCurrency().getSymbol(id));
                    String display = formatted.replaceAll(replace, "");

                    previousText = formatted;
                    editText.setText(display);
                    // Moves the cursor to the end, because the reformatted text can be longer or
                    // shorter than what was typed.
                    editText.setSelection(display.length());

                    editText.addTextChangedListener(this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the cancel prompt instead of closing the screen directly.
        confirmCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.buat_transaksi));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        // Takes the toolbar's first child as its title view to shrink the title text.
        TextView title = (TextView) toolbar.getChildAt(0);
        title.setTextSize(16);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmCancel();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras, customerId stays 0 and kodeTransaksi stays null.
        if (extras != null) {
            customerId = extras.getLong("customer_id");
            kodeTransaksi = extras.getString("kode_transaksi");
        }

        totalText = findViewById(R.id.jumlah_seluruhya);
        // inisialisasi database
        database = new BarangDatabase(getApplicationContext());
        List<String> namaBarangDatas = database.getDistinctBarangNames();
        // Suggestions for the product name come from the distinct names already stored in the
        // database.
        ArrayAdapter<String> namaBarangAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_autocomplete, database.getDistinctBarangNames());

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerview);

        namaBarang = (AutoCompleteTextView) findViewById(R.id.nama_barang);
        qtyField = (EditText) findViewById(R.id.jumlah);
        decimalField = (EditText) findViewById(R.id.jumlah_decimal);
        hargaField = (EditText) findViewById(R.id.harga);
        diskonField = (EditText) findViewById(R.id.diskon);
        satuanField = (EditText) findViewById(R.id.satuan);

        namaBarangLayout = (TextInputLayout) findViewById(R.id.input_layout_nama_barang);
        jumlahLayout = (TextInputLayout) findViewById(R.id.input_layout_jumlah);
        hargaLayout = (TextInputLayout) findViewById(R.id.input_layout_harga);
        diskonLayout = (TextInputLayout) findViewById(R.id.input_layout_diskon);

        TextView addButton = findViewById(R.id.add_button);
        TextView createNota = findViewById(R.id.create_nota);

        mainTable = findViewById(R.id.maintable);

        namaBarang.setAdapter(namaBarangAdapter);
        namaBarang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a suggestion fills in that product's stored price and a quantity of
                    // 1. The price text then passes through the currency watcher attached to
                    // hargaField.
                    int harga = database.getPriceByName(namaBarang.getText().toString());
                    hargaField.setText(CurrencyFormatter.formatCurrency(harga));
                    qtyField.setText("1");
                } catch (Exception e) {
                    // A failed lookup is logged and shown as a toast, and the fields are left as
                    // they were.
                    Log.e("", "error cari harga " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "error => " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Set up button click listeners
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the order name, quantity, price, discount, and stop at the
                // first blank field, which receives the error and focus.
                if (!validateRequired(namaBarangLayout, namaBarang)) {
                    return;
                }
                if (!validateRequired(jumlahLayout, qtyField)) {
                    return;
                }
                if (!validateRequired(hargaLayout, hargaField)) {
                    return;
                }

                if (!validateRequired(diskonLayout, diskonField)) {
                    return;
                }

                // persiapkan semua data untuk disimpan
                String qty =
                        (qtyField.getText().toString().trim().isEmpty() ? "0" : qtyField.getText().toString().trim());
                String price =
                        (hargaField.getText().toString().trim().isEmpty() ? "0" : CurrencyFormatter.unformat(hargaField.getText().toString().trim()));
                String discount =
                        (diskonField.getText().toString().trim().isEmpty() ? "0" : diskonField.getText().toString().trim());
                String productName = namaBarang.getText().toString();

                Log.e("dad", "harga " + price);

                int qtyNumber = 0;
                int priceNumber = 0;
                int discountNumber = 0;

                // All three parses share one try block, so one bad value leaves it and every value
                // after it at 0. For example, a quantity of "abc" makes quantity, price and
                // discount all 0.
                try {

                    qtyNumber = Integer.parseInt(qty);
                    priceNumber = Integer.parseInt(price);
                    discountNumber = Integer.parseInt(discount);

                } catch (NumberFormatException e) {

                }

                // Only a truly empty unit becomes a single space; a unit of spaces alone is
                // trimmed to an empty string.
                String uom = (satuanField.getText().toString().isEmpty() ? " " : satuanField.getText().toString().trim());

                int decimalNumber = 0;
                if (!decimalField.getText().toString().trim().isEmpty()) {
                    try {
                        decimalNumber = Integer.parseInt(decimalField.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }
                }

                // The decimal field's digits become the fraction as typed, so 2 and 25 give "2.25"
                // and 2 and 05 give "2.05". A blank, zero or unparsable decimal field gives 0, so
                // the quantity stays whole.
                String decimalString = qtyNumber + "." + (decimalNumber == 0 ? "0" : decimalField.getText().toString().trim());
                double qtyNo = Double.parseDouble(decimalString);


                // proses simpan
                addItem(productName, qtyNo, priceNumber, discountNumber, uom);

                // hapus inputan suapaya kosong terus
                clearInputs();

            }
        });

        createNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                showPaymentDialog();
            }
        });

        // Only the main price field gets live currency formatting; quantity and discount are plain
        // numbers.
        addCurrencyFormatter(hargaField);

        namaBarang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes the error set by validateRequired as soon as the user types into the
                // name field.
                if (namaBarangLayout.isErrorEnabled()) {
                    namaBarangLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        qtyField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes the quantity error as soon as the user types into the quantity field.
                if (jumlahLayout.isErrorEnabled()) {
                    jumlahLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        // Set up RecyclerView
        adapter = new KeranjangAdapter(items, this, this);
        // items is handed to KeranjangAdapter, and each later change to it on this screen is
        // followed by a notify call on the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Google ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Load an ad into the AdMob banner view.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // Loads a banner ad into the view with the adView id after starting the ads SDK.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onItemClick(CartItem cartItem, int position) {
        // Called by KeranjangAdapter with the tapped item and its adapter position.
        showEditDialog(cartItem, position);
    }

    /**
     * Clears only name, quantity and price; discount, unit and the decimal quantity keep their
     * values for the next item.
     */
    public void clearInputs() {
        namaBarang.setText("");
        qtyField.setText("");
        hargaField.setText("");
    }

    /**
     * position is captured when the dialog opens, and both buttons use it to replace or remove the
     * list entry.
     */
    public void showEditDialog(CartItem cartItem, int position) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_table);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText editTextnamaBarang = (EditText) dialog.findViewById(R.id.editText_nama_barang);
        final EditText editTextQty = (EditText) dialog.findViewById(R.id.editText_qty);
        final EditText editTextPrice = (EditText) dialog.findViewById(R.id.editText_harga);
        // harga format
        editTextPrice.addTextChangedListener(new TextWatcher() {
            private int cursorComplement;
            private String current = "";
            private boolean deleted;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filter = s.toString();
                // current holds the last formatted text, so the text set below does not trigger
                // another reformat.
                if (!filter.equals(current)) {
                    editTextPrice.removeTextChangedListener(this);
                    if (deleted) {
                        s.delete(s.length() - cursorComplement - 1, s.length() - cursorComplement);
                    }
                    String cleanString = CurrencyFormatter.unformat(s.toString()
                            .trim());

                    double parsed;
                    // An empty cleaned string is treated as 0 so the field shows a formatted zero
                    // instead of failing to parse.
                    if ((cleanString == null || cleanString.length() <= 0)) {
                        parsed = 0.00;
                    } else {
                        parsed = Double.parseDouble(CurrencyFormatter.unformat(editTextPrice.getText()
                                .toString()
                                .trim()));
                    }

                    String formatted = CurrencyFormatter.formatCurrency(parsed);
                    current = formatted;
                    editTextPrice.setText(formatted);
                    // Places the cursor cursorComplement characters from the end of the new text,
                    // or at its start position if that offset would pass the start.
                    if (cursorComplement > formatted.length()) editTextPrice.setSelection(formatted.length());
                    else editTextPrice.setSelection(formatted.length() - cursorComplement);
                    editTextPrice.addTextChangedListener(this);
                }
            }
        });

        editTextnamaBarang.setText(cartItem.getName());
        editTextQty.setText(CurrencyFormatter.formatQuantity(cartItem.getQuantity()));
        // Written unformatted; the watcher above turns it into currency text.
        editTextPrice.setText(String.valueOf(cartItem.getPrice()));

        Button updateButton = (Button) dialog.findViewById(R.id.button_update);
        Button deleteButton = (Button) dialog.findViewById(R.id.button_delete);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any empty field blocks the update and takes focus; the dialog stays open.
                if (editTextnamaBarang.getText()
                        .length() == 0) {
                    editTextnamaBarang.requestFocus();
                    return;
                }
                if (editTextQty.getText()
                        .length() == 0) {
                    editTextQty.requestFocus();
                    return;
                }
                if (editTextPrice.getText()
                        .length() == 0) {
                    editTextPrice.requestFocus();
                    return;
                }

                String name = editTextnamaBarang.getText()
                        .toString()
                        .trim();
                double qty = cartItem.getQuantity();
                try {
                    // A quantity that cannot be parsed keeps the item's old quantity.
                    qty = Double.parseDouble(editTextQty.getText()
                            .toString()
                            .trim());
                } catch (NumberFormatException e) {
                }
                // A price that cannot be parsed after unformatting is saved as 0.
                int price = 0;
                try {
                    price = Integer.parseInt(CurrencyFormatter.unformat(editTextPrice.getText()
                            .toString()
                            .trim()));
                } catch (NumberFormatException e) {
                }
                // Builds a replacement item that keeps the original id, unit and discount; only
                // name, quantity and price come from the dialog.
                CartItem mCartItem = new CartItem();
                mCartItem.setId(cartItem.getId());
                mCartItem.setName(name);
                mCartItem.setQty(qty);
                mCartItem.setPrice(price);
                mCartItem.setSatuan(cartItem.getUnit());
                mCartItem.setDiskon(cartItem.getDiscount());

                long responseDatabase = database.updateTransaction(mCartItem);
                // The list entry is replaced only when the update reports more than zero; the
                // total is recomputed from the database either way.
                if (responseDatabase > 0) {
                    items.set(position, mCartItem);
                    adapter.notifyItemChanged(position);
                }
                updateTotalText();
                dialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the stored row first, then drops the entry at the captured position and
                // redraws the whole list.
                database.deleteTransaction(cartItem.getId());

                items.remove(position);
                adapter.notifyDataSetChanged();

                // Recomputes the total from the rows that remain stored.
                updateTotalText();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shared by the back key and the toolbar's up button. Choosing the negative option keeps the
     * user on the screen.
     */
    void confirmCancel() {
        final Dialog dialog = new Dialog(this);
        // membuat latar di dalam dialog menjadi transparant
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_back);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.90);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textViewPesan = (TextView) dialog.findViewById(R.id.textViewPesan);
        textViewPesan.setText(R.string.pesan_batal_transaksi);
        TextView textNegatif = (TextView) dialog.findViewById(R.id.textNegatif);
        TextView textPositif = (TextView) dialog.findViewById(R.id.textPositif);
        textNegatif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textPositif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row inserted on this screen and closes the activity after the last
                // one. With no pending rows it closes straight away.
                if (pendingIds.size() != 0) {
                    for (int i = 0; i < pendingIds.size(); i++) {
                        database.deleteTransaction(pendingIds.get(i));

                        if (i == pendingIds.size() - 1) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for the amount paid. The field starts at the grand total of the stored rows, so an
     * exact payment needs no typing.
     */
    void showPaymentDialog() {
        final Dialog dialog = new Dialog(this);
        // membuat latar di dalam dialog menjadi transparant
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pembayaran);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.90);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textViewPesan = (TextView) dialog.findViewById(R.id.textViewPesan);
        textViewPesan.setText(getString(R.string.koreksi_sebelum_lanjut));
        TextView textNegatif = (TextView) dialog.findViewById(R.id.textNegatif);
        TextView textPositif = (TextView) dialog.findViewById(R.id.textPositif);
        final EditText bayarText = (EditText) dialog.findViewById(R.id.bayar);
        bayarText.setText(CurrencyFormatter.formatCurrency(computeGrandTotal()));
        // The currency watcher is attached after the initial value is set, so that value keeps
        // CurrencyFormatter's format until the user edits it.
        addCurrencyFormatter(bayarText);
        textPositif.setText(getString(R.string.lanjut));

        textNegatif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textPositif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bayarText.getText().toString().isEmpty()) {
                    Toast.makeText(AddProduct.this, "Tulis jumlah pembayaran", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The unformatted amount must be whole digits, because it is parsed with
                // Integer.parseInt and passed on as a String extra.
                String bayar = (bayarText.getText().toString().trim().isEmpty() ? "0" : CurrencyFormatter.unformat(bayarText.getText().toString().trim()));


                // Payment below the grand total is refused with a toast. For example, 20000 paid
                // against a total of 22500 stays on the dialog.
                if (Integer.parseInt(bayar) < computeGrandTotal()) {
                    Toast.makeText(AddProduct.this, "Pembayaran Kurang ", Toast.LENGTH_SHORT).show();
                    return;
                }


                // CreateNote receives the customer id, the transaction code and the paid amount,
                // and this screen is finished so back does not return to it.
                Intent intent = new Intent(getApplicationContext(), CreateNote.class);
                intent.putExtra("customer_id", customerId);
                intent.putExtra("kode_transaksi", kodeTransaksi);
                intent.putExtra("dibayar", bayar);

                Log.e("===", "dibayar " + bayar);
                dialog.dismiss();
                startActivity(intent);
                finish();


            }
        });
        dialog.show();
    }

    /**
     * Computes the same sum as updateTotalText but returns it without touching the total field or
     * the label. It reads the rows again on every call.
     */
    int computeGrandTotal() {
        int total = 0;
        List<CartItem> results = database.getTransactionsByCode(kodeTransaksi);
        for (CartItem cartItem : results) {
            double hargaAfterDiscount = cartItem.getPrice() - (cartItem.getPrice() * cartItem.getDiscount() / 100);
            double hargaPaid = hargaAfterDiscount * cartItem.getQuantity();
            total = (int) (total + hargaPaid);
        }
        return total;
    }

    /**
     * Inserts the transaction row, then copies the item into the product master table. A
     * master-table error only shows a toast and does not stop the cart update.
     */
    public void addItem(String namaBarang, double jumlah, int harga, int diskon, String uom) {
        CartItem cartItem = new CartItem();
        // The customer id is narrowed from long to int to fit the item.
        cartItem.setCustomerId((int) customerId);
        cartItem.setTransactionCode(kodeTransaksi);
        cartItem.setName(namaBarang);
        cartItem.setQty(jumlah);
        cartItem.setPrice(harga);
        cartItem.setDiskon(diskon);
        cartItem.setSatuan(uom);

        long response = database.insertTransaction(cartItem);

        // simpan ke master table product
        try {
            database.insertProduct(cartItem);
        } catch (Exception e) {
            Toast.makeText(this, "error insert master barang " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // A response of 0 is treated as a failed insert, so nothing is added to the list, the
        // pending ids or the total.
        if (response != 0) {

            // The returned row id is kept on the item so later edits and deletes address the
            // stored row.
            cartItem.setId((int) response);
            pendingIds.add(response);
            items.add(cartItem);
            adapter.notifyDataSetChanged();
            // harga and diskon are ints, so the discount amount is truncated. For example, 15999
            // at 10% gives 15999 - 1599 = 14400.
            double hargaAfterDiscount = (harga) - (harga * diskon / 100);
            // This running field is reset to the stored rows' sum by updateTotalText after an edit
            // or delete, so each new item adds onto the current total.
            total = (int) (total + (hargaAfterDiscount * jumlah));
            totalText.setText("Jumlah = " + CurrencyFormatter.formatCurrency(total));
        }
    }
}
