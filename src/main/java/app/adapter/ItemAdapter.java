/*
 * Lists the detail lines of one transaction for display only, reusing the history row layout. Each
 * row shows the name, quantity, unit price after discount and line total. When a discount is set,
 * the name gains two extra lines: the original price and the discount percentage.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.HistoryDetail;

import java.util.List;

import net.prinoren.library.CurrencyFormatter;
import net.prinoren.nota2.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {


    private List<HistoryDetail> items;

    public ItemAdapter(List<HistoryDetail> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        final HistoryDetail detail = items.get(position);

        double discPrice = detail.getPrice();
        String name = detail.getName();
        if (detail.getDiscount() != 0) {
            // The discount is a percentage off the price. Example: price 10000 with discount 15
            // gives 10000 - 150000/100 = 8500, and a quantity of 2 then totals 17000. A discount
            // of 0 skips this block, leaving both price and name unchanged.
            discPrice  = detail.getPrice() - ((detail.getPrice()*detail.getDiscount()) / 100);
            name += "\n@ "+ CurrencyFormatter.formatCurrency(detail.getPrice());
            name += "\nDiskon " + detail.getDiscount()+"%";
        }

        String jumlah = String.valueOf(detail.getQuantity());
        // This is the same trailing .0 trim the history list uses, so 4.0 shows as 4. The text
        // must contain a dot.
        String[] splitStr = jumlah.split("\\.", -1);

        // drop a trailing ".0" from whole quantities
        jumlah = String.valueOf(detail.getQuantity());
        if(splitStr[1].equals("0")) {
            jumlah = splitStr[0];
        }

        itemViewHolder.name.setText(name);
        itemViewHolder.quantity.setText(jumlah);
        itemViewHolder.price.setText(CurrencyFormatter.formatCurrency(discPrice));
        itemViewHolder.total.setText(CurrencyFormatter.formatCurrency(detail.getQuantity() * discPrice));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_transaksi, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView quantity;
        public TextView price;
        public TextView total;

        /**
         * The history row's views take other roles here: textNoTransaksi holds the name,
         * textTanggal the unit price, textJumlah the quantity and textHarga the line total.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textNoTransaksi);
            price = (TextView) itemView.findViewById(R.id.textTanggal);
            quantity = (TextView) itemView.findViewById(R.id.textJumlah);
            total = (TextView) itemView.findViewById(R.id.textHarga);
        }
    }
}
