/*
 * Lists the cart with one row per CartItem, showing quantity with unit, a description, the
 * discounted unit price and the line total. A tapped item and its position are passed to the
 * listener. The description is built from the name and list price, plus the localized discount
 * label and percentage when a discount is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import app.core.model.CartItem;

import net.prinoren.library.CurrencyFormatter;
import net.prinoren.nota2.R;

public class KeranjangAdapter extends RecyclerView.Adapter<KeranjangAdapter.ViewHolder> {

    private List<CartItem> items;
    /**
     * Kept so that binding can read the discount label from the string resources.
     */
    Context context;
    OnKeranjangClickListener listener;

    public interface OnKeranjangClickListener {
        void onItemClick(CartItem cartItem, int pos);
    }

    public KeranjangAdapter(List<CartItem> items, Context context, OnKeranjangClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final CartItem cartItem = items.get(position);
        // Both branches start with the name and the list price on separate lines. Only a non-zero
        // discount adds a third line with the R.string.diskon label, the percentage and " %".
        String desc = cartItem.getDiscount() != 0 ? cartItem.getName() + "\n@ "
                + CurrencyFormatter.formatCurrency(cartItem.getPrice()) + "\n"
                + context.getResources().getString(R.string.diskon)
                + " " + cartItem.getDiscount() + " %"
                : cartItem.getName() + "\n@ "
                + CurrencyFormatter.formatCurrency(cartItem.getPrice());

        // With a discount of 0 this equals the price. Example: price 12000, discount 10 and
        // quantity 3 give 12000 - 1200 = 10800 per unit and 32400 in total.
        double discountedPrice = cartItem.getPrice()
                - ((cartItem.getPrice() * cartItem.getDiscount()) / 100);

        viewHolder.quantity.setText(CurrencyFormatter.formatQuantity(cartItem.getQuantity()) + " " + cartItem.getUnit());
        viewHolder.description.setText(desc);
        // Unit price and total go through formatThousands, so fractions are rounded away. The list
        // price in the description uses CurrencyFormatter instead.
        viewHolder.price.setText(formatThousands(discountedPrice));
        viewHolder.total.setText(formatThousands(cartItem.getQuantity() * discountedPrice));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time.
                listener.onItemClick(cartItem, position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_keranjamg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Rounds half-even to a whole number and groups digits by the default locale. Example in an
     * English locale: 10800.4 gives 10,800.
     */
    public static String formatThousands(double val) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(val);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView quantity;
        public TextView description;
        public TextView price;
        public TextView total;

        public ViewHolder(View keranjangView) {
            super(keranjangView);
            quantity = (TextView) keranjangView.findViewById(R.id.jumlah_rk);
            description = (TextView) keranjangView.findViewById(R.id.deskripsi_rk);
            price = (TextView) keranjangView.findViewById(R.id.harga_rk);
            total = (TextView) keranjangView.findViewById(R.id.total_rk);
        }
    }
}
