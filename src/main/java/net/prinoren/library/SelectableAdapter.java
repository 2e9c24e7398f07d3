/*
 * Fills each row with a layout and text supplied by the subclass and turns row clicks into an
 * action chosen by mode. Mode 1 opens a dialog to edit or delete a cart transaction, and mode 3
 * opens an order's detail screen. getView inflates or reuses a row and passes it to bindView,
 * which attaches the click listener. The section number is used as an index into
 * AddProduct.transactionIds by the click handler and by both dialog buttons. The db field is
 * replaced with a new BarangDatabase on each click and each dialog.
 */
package net.prinoren.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.database.BarangDatabase;
import app.core.model.CartItem;

import java.util.List;

import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;
import net.prinoren.view.Transaksi;

public abstract class SelectableAdapter extends ItemAdapter
{
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Selects the click action; any value other than 1 or 3 makes rows do nothing when clicked.
	 */
	private int mode;
	private Activity activity;
	private BarangDatabase db;

	public SelectableAdapter(Context context, Activity activity, int mode) {
		this.context = context;
		this.activity = activity;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	private void bindView(View view, String text, final int section) {
		final TextView txt = view.findViewById(android.R.id.text1);
		txt.setText(text);

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A section of -1 gets no click action.
				if (section == -1) return;
				db = new BarangDatabase(getContext());
				if (mode == 1) {
					int harga = 0;
					double qty = 0;
					String nama = null;
					int id = AddProduct.transactionIds.get(section);

					List<CartItem> cartModels = db.getTransactionsById(id);
					// Only the last item's values survive the loop; with no items the dialog opens
					// with a null name and zero quantity and price.
					for (CartItem cn : cartModels) {
						nama = cn.getName();
						qty = cn.getQuantity();
						harga = cn.getPrice();
					}
					showEditDialog(nama, qty, harga, section);
				} else if (mode == 3) { // Ketika diklik
					// The section's first item is taken as the order id; in this mode the activity
					// passed to the constructor must be a Transaksi, because it is cast to one.
					String order_id = getText(section, 0);
					if (order_id.length() == 0) {
						return;
					}
					((Transaksi) activity).openDetail(order_id);
				}
			}
		});
	}
	
	@Override
	public View getView(int section, int position, View view, ViewGroup parent) {
		View v = view;
		// A reused row keeps whatever layout it already has; only a null view is inflated, using
		// the layout id for this section and position.
		if (v == null) {
			v = inflater.inflate(getLayoutId(section, position), parent, false);
		}
		bindView(v, getText(section, position), section);

		return v;
	}

	public abstract int getLayoutId(int section, int position);
	
	public abstract String getText(int section, int position);

	public Context getContext() {
		return context;
	}

	public void showEditDialog(String namaBarang, double qtyBarang, int hargaBarang, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.dialog_table, null);
		final EditText nama = v.findViewById(R.id.editText_nama_barang);
		final EditText qty = v.findViewById(R.id.editText_qty);
		final EditText harga = v.findViewById(R.id.editText_harga);
		harga.addTextChangedListener(new TextWatcher() {
			private String current = "";
			private int offset;
			private boolean isFormatting;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!editable.toString().equals(current)) {
					// The watcher detaches itself before setText so its own edit does not re-enter
					// afterTextChanged, and it reattaches at the end.
					harga.removeTextChangedListener(this);
					String currencyFormat;
					if (isFormatting) {
						editable.delete(editable.length() - offset - 1, editable.length() - offset);
					}
					String digits = CurrencyFormatter.unformat(editable.toString().trim());
					// When unformat yields null or nothing, the value becomes "0", so clearing the
					// field shows a formatted zero.
					String cleanString = digits != null && digits.length() > 0 ? CurrencyFormatter.unformat(harga.getText().toString().trim()) : "0";
					double parsed = Double.parseDouble(cleanString);
					currencyFormat = CurrencyFormatter.formatCurrency(parsed);
					// Storing the formatted text lets the next callback, fired by setText below,
					// see no change and stop.
					current = currencyFormat;
					harga.setText(currencyFormat);
					// The cursor goes offset characters back from the end, or to the end when
					// offset exceeds the text length.
					if (offset > currencyFormat.length()) {
						harga.setSelection(currencyFormat.length());
					} else {
						harga.setSelection(currencyFormat.length() - offset);
					}
					harga.addTextChangedListener(this);
				}
			}
		});
		nama.setText(namaBarang);
		qty.setText(CurrencyFormatter.formatQuantity(qtyBarang));
		// The raw price is set after the watcher is attached, so it is shown formatted.
		harga.setText(String.valueOf(hargaBarang));
		Button btn_update = v.findViewById(R.id.button_update);
		Button btn_delete = v.findViewById(R.id.button_delete);

		builder.setView(v);
		final AlertDialog dialog = builder.show();
		db = new BarangDatabase(getContext());
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field takes focus and stops the save, checked in the order name,
				// quantity, price.
				if (nama.getText().length() == 0) {
					nama.requestFocus();
					return;
				}

				if (qty.getText().length() == 0) {
					qty.requestFocus();
					return;
				}

				if (harga.getText().length() == 0) {
					harga.requestFocus();
					return;
				}

				String namabarang = nama.getText().toString().trim();
				double qtybarang = Double.parseDouble(qty.getText().toString().trim());
				String hargaDigits = CurrencyFormatter.unformat(harga.getText().toString().trim());
				// The price is saved as the integer parsed from the unformatted text, and the item
				// reuses the section's transaction id so the existing record is updated.
				int hargabarang = Integer.parseInt(hargaDigits);

				CartItem trans = new CartItem();
				trans.setId(AddProduct.transactionIds.get(index));
				trans.setName(namabarang);
				trans.setQty(qtybarang);
				trans.setPrice(hargabarang);

				db.updateTransaction(trans);
				dialog.dismiss();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int trans_id = AddProduct.transactionIds.get(index);
				db.deleteTransaction(trans_id);
				dialog.dismiss();
			}
		});
	}
}
