/*
 * Shows Customer rows in a RecyclerView, with an ad-bearing row at positions divisible by five and
 * a plain row elsewhere. Each row shows name, address and phone. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all depend on the same position-modulo-five rule, so a
 * change to one must be matched in the others or the casts in binding fail. A tap passes the bound
 * customer to the listener given at construction.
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

import app.core.model.Customer;

import java.util.List;

import net.prinoren.nota2.R;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference. Edits to it appear only after the adapter is notified of
     * them.
     */
    private List<Customer> items;
    public OnCustomerClickListener listener;

    public interface OnCustomerClickListener {
        void onCustomerClick(Customer customer);
    }

    public CustomerAdapter(Context context, List<Customer> items, OnCustomerClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Customer customer = items.get(holder.getAdapterPosition());
        // every fifth row carries an ad
        if (position % 5 == 0) {
            // Safe to cast only because getItemViewType returns the position, making this the same
            // viewType % 5 choice onCreateViewHolder made.
            AdCustomerViewHolder adHolder = (AdCustomerViewHolder) holder;
            adHolder.nama.setText(customer.getName());
            adHolder.alamat.setText(customer.getAddress());
            adHolder.phone.setText(customer.getPhone());
        } else {
            CustomerViewHolder rowHolder = (CustomerViewHolder) holder;
            rowHolder.nama.setText(customer.getName());
            rowHolder.alamat.setText(customer.getAddress());
            rowHolder.phone.setText(customer.getPhone());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the customer captured when the row was bound. A null listener throws on
                // tap.
                listener.onCustomerClick(customer);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType equals the position because of getItemViewType. Example: position 15 builds an
        // ad holder, position 16 a plain one.
        if (viewType % 5 == 0) {
            View adsView = inflater.inflate(R.layout.row_admob, parent, false);
            holder = new AdCustomerViewHolder(adsView);
        } else {
            View view = inflater.inflate(R.layout.row_customer, parent, false);
            holder = new CustomerViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every index its own view type. Holders are therefore
        // recycled only back into the same index.
        return position;
    }


    public static class CustomerViewHolder extends RecyclerView.ViewHolder {

        public TextView nama;
        public TextView alamat;
        public TextView phone;

        public CustomerViewHolder(View customerView) {
            super(customerView);
            nama = (TextView) customerView.findViewById(R.id.textNamaCust);
            alamat = (TextView) customerView.findViewById(R.id.textAlamatCust);
            phone = (TextView) customerView.findViewById(R.id.textPhoneCust);
        }
    }

    /**
     * Its layout, row_admob, must contain adView and all three customer text views, because each
     * is looked up and used without a null check. The ad request is sent once, when the holder is
     * constructed.
     */
    public static class AdCustomerViewHolder extends RecyclerView.ViewHolder {

        public AdView adView;
        public TextView nama;
        public TextView alamat;
        public TextView phone;

        public AdCustomerViewHolder(View customerView) {
            super(customerView);
            adView = (AdView) customerView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            nama = (TextView) customerView.findViewById(R.id.textNamaCust);
            alamat = (TextView) customerView.findViewById(R.id.textAlamatCust);
            phone = (TextView) customerView.findViewById(R.id.textPhoneCust);
        }
    }
}
