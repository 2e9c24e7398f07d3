/*
 * Builds menu list rows from MenuEntry objects. An entry with a description is drawn as a full
 * row, and one without is drawn as a divider. Each getView call inflates a fresh row, fills in
 * title, description and icon, and stores the holder as the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.model.MenuEntry;

import net.prinoren.nota2.R;

public class MenuAdapter extends ArrayAdapter<MenuEntry> {
    private Context context;

    public MenuAdapter(ArrayList<MenuEntry> menuList, Context context) {
        // The -1 resource is never inflated by this class, because getView supplies every row from
        // its own layouts.
        super(context, -1 , menuList);
        this.context = context;
    }

    public static class ViewHolder {
        public TextView firstLine;
        public TextView secondLine;
        public ImageView icon;
    }

    @Override
    public int getViewTypeCount() {
        // Paired with getItemViewType, this gives each position its own type. Every returned type
        // stays below the count, as ListView requires.
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;
        MenuEntry menuEntry = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        // TextUtils.isEmpty treats null and "" alike, so either one produces a divider.
        String info = menuEntry.getDescription();
        // entries without a description are drawn as dividers
        int layout = !TextUtils.isEmpty(info)
                                ? R.layout.list_menu
                                : R.layout.list_menu_divider;
        rowView = inflater.inflate(layout, parent, false);
        holder.firstLine = rowView.findViewById(R.id.firstLine);
        holder.secondLine = rowView.findViewById(R.id.secondLine);
        holder.icon = rowView.findViewById(R.id.icon);
        rowView.setTag(holder);
        // Both layouts must contain firstLine, secondLine and icon, because all three are filled
        // without a null check.
        holder.firstLine.setText(menuEntry.getTitle());
        holder.secondLine.setText(menuEntry.getDescription());
        holder.icon.setImageResource(menuEntry.getIcon());
        return rowView;
    }
}
