/*
 * Fills note rows with quantity, item name, price and total from NoteItem objects. getView follows
 * the holder pattern: a new row is inflated and its four text views are cached in its tag, while a
 * recycled row reuses that cached holder. Each row view therefore pays for the view lookups only
 * once.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.core.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.nota2.R;

public class NoteAdapter extends ArrayAdapter<NoteItem>{
    private Context context;
    private List<NoteItem> listItem = new ArrayList<NoteItem>();

    public NoteAdapter(Context context, int textViewResourceId,
                             List<NoteItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;

    }

    public class ViewHolder{
        TextView quantity;
        TextView name;
        TextView price;
        TextView total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        NoteItem note= getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A non-null convertView must come from this adapter, because its tag is cast to
        // ViewHolder.
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout attributes have no parent to apply
            // against.
            convertView = inflater.inflate(R.layout.row_item_note, null);
            holder.quantity = (TextView) convertView.findViewById(R.id.jumlah);
            holder.name = (TextView) convertView.findViewById(R.id.namaBarang);
            holder.price = (TextView) convertView.findViewById(R.id.harga);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Logs the quantity at error level on every call, including for recycled rows.
        Log.e("AdapterNote.class", "jumlah " + note.getQuantity());

        holder.quantity.setText(note.getQuantity());
        holder.name.setText(note.getName());
        holder.price.setText(note.getPrice());
        holder.total.setText(note.getTotal());

        return convertView;
    }
}
