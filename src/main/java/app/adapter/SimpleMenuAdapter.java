/*
 * Feeds an adapter view with menu tiles, each showing a title and an icon taken from a MenuTile at
 * the same position in the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.model.MenuTile;

import java.util.List;

import net.prinoren.nota2.R;

public class SimpleMenuAdapter extends BaseAdapter {
    private List<MenuTile> items;
    LayoutInflater inflater;

    public SimpleMenuAdapter(Context context, List<MenuTile> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. getView reads tiles straight from the list by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed-in view is ignored, so a new row is inflated on every call, even when a
        // recycled one is offered.
        view = inflater.inflate(R.layout.item_menu, null);
        TextView title = (TextView) view.findViewById(R.id.textTitle);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        title.setText(items.get(position).getTitle());
        icon.setImageResource(items.get(position).getIcon());
        return view;
    }
}
