/*
 * Lists past transactions with one row each, showing transaction number, quantity, price and date.
 * A tapped row is reported to the listener together with its position. Before display, quantities
 * lose a trailing .0, and prices are rounded to whole units with grouping separators by
 * formatThousands.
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

import net.prinoren.nota2.R;

import app.core.model.HistoryItem;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private List<HistoryItem> items;
    OnHistoryClickListener listener;

    public interface OnHistoryClickListener {
        void onHistoryClick(HistoryItem item, int pos);
    }

    public HistoryAdapter(List<HistoryItem> items, Context context, OnHistoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder historyViewHolder, final int position) {
        final HistoryItem historyItem = items.get(position);
        String jumlah = String.valueOf(historyItem.getQuantity());
        // With limit -1 the split keeps empty trailing parts. The text must contain a dot so that
        // splitStr[1] exists, as String.valueOf of a double does. Example: 3.0 splits into 3 and 0
        // and shows as 3, while 2.5 stays 2.5.
        String[] splitStr = jumlah.split("\\.", -1);

        // drop a trailing ".0" from whole quantities
        jumlah = String.valueOf(historyItem.getQuantity());
        if(splitStr[1].equals("0")) {
            jumlah = splitStr[0];
        }

        historyViewHolder.noTransaksi.setText(historyItem.getTransactionNumber());
        historyViewHolder.jumlah.setText(jumlah);
        historyViewHolder.harga.setText(formatThousands(historyItem.getPrice()));
        historyViewHolder.tanggal.setText(historyItem.getDate());

        historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured when this row was bound.
                listener.onHistoryClick(historyItem, position);
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_history_transaksi, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The pattern has no fraction digits, so DecimalFormat rounds half-even and groups digits in
     * threes, using the default locale's separator. Example in an English locale: 1234567.5 gives
     * 1,234,568 and 2500.5 gives 2,500.
     */
    public static String formatThousands(double val) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(val);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView noTransaksi;
        public TextView tanggal;
        public TextView jumlah;
        public TextView harga;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            noTransaksi = (TextView) itemView.findViewById(R.id.textNoTransaksi);
            tanggal = (TextView) itemView.findViewById(R.id.textTanggal);
            jumlah = (TextView) itemView.findViewById(R.id.textJumlah);
            harga = (TextView) itemView.findViewById(R.id.textHarga);
        }
    }
}
