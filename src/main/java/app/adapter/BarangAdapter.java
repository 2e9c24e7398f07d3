/*
 * Shows BarangItem rows in a RecyclerView, giving positions divisible by five an ad-bearing row
 * and every other position a plain row. getItemViewType returns the position itself.
 * onCreateViewHolder picks the layout from that value, and onBindViewHolder repeats the same
 * modulo test to pick the matching cast, so all three must keep the same rule. Both kinds of
 * holder show name and code. A tap on any row passes its item to the listener given at
 * construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.core.model.BarangItem;

import java.util.List;

import net.prinoren.nota2.R;

public class BarangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference as passed in. RecyclerView only shows changes to it after the
     * adapter is notified.
     */
    private List<BarangItem> items;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BarangItem item);
    }

    public BarangAdapter(Context context, List<BarangItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BarangItem item = items.get(holder.getAdapterPosition());
        // every fifth row carries an ad
        if (position % 5 == 0) {
            // This cast is valid because getItemViewType returns the position. The view type
            // onCreateViewHolder receives equals this position, so viewType % 5 chose an
            // AdViewHolder here.
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.nama.setText(item.getNama());
            adHolder.kode.setText(item.getKode());
        } else {
            ViewHolder rowHolder = (ViewHolder) holder;
            rowHolder.nama.setText(item.getNama());
            rowHolder.kode.setText(item.getKode());
        }

        // The click handler captures the item as it was at bind time. If the listener is null, a
        // tap throws here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the position. Example: 0, 5 and 10 get the ad row, while
        // 1–4 and 6–9 get the plain row.
        if (viewType % 5 == 0) {
            View adsView = inflater.inflate(R.layout.row_item_barang_admob, parent, false);
            holder = new AdViewHolder(adsView);
        } else {
            View view = inflater.inflate(R.layout.row_item_barang, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, RecyclerView's pool keeps holders apart by index. A
        // holder is only reused for the same index.
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nama;
        public TextView kode;
        public TextView stock;

        public ViewHolder(View itemView) {
            super(itemView);
            nama = (TextView) itemView.findViewById(R.id.textNama);
            kode = (TextView) itemView.findViewById(R.id.textKode);
            stock = (TextView) itemView.findViewById(R.id.textStock);
        }
    }

    /**
     * Built only for positions divisible by five. The constructor requests an ad at once, so one
     * request is made per holder created, not per bind.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdView adView;
        public TextView nama;
        public TextView kode;
        public TextView stock;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            nama = (TextView) itemView.findViewById(R.id.textNama);
            kode = (TextView) itemView.findViewById(R.id.textKode);
            stock = (TextView) itemView.findViewById(R.id.textStock);
        }
    }
}
