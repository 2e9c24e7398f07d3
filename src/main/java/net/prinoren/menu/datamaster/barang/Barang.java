/*
 * Lists stored items in a RecyclerView and lets the user search, add or open one. The list object
 * items is shared with BarangAdapter, so every refresh goes through showItems, which refills that
 * same list and notifies the adapter. onResume loads every product, which also replaces any search
 * result when the screen returns from another one. A submitted search loads only the matches.
 * Tapping a row opens a dialog whose choice starts either the detail screen or the edit screen for
 * that item's id.
 */
package net.prinoren.menu.datamaster.barang;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BarangAdapter;
import app.core.model.BarangItem;
import app.database.BarangDatabase;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.nota2.R;

/**
 * The item list. Search filters by name, add opens CreateBarang, and a tap offers the item's
 * detail or its edit. The list reloads whenever the screen comes back.
 */
public class Barang extends AppCompatActivity implements BarangAdapter.OnItemClickListener {
    /**
     * This list is handed to the adapter in onCreate, so it must be changed in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    List<BarangItem> items = new ArrayList<>();
    BarangAdapter adapter;
    BarangDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barang);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.data_barang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        database = new BarangDatabase(getApplicationContext());
        adapter = new BarangAdapter(this, items, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so it is the first load as well as the reload after
        // returning.
        showItems(database.getAllProducts());
    }

    void showItems(List<BarangItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // The title carries the count: for example, 3 rows give "3 " followed by the data_barang
        // text.
        setTitle(items.size() + " " + getString(R.string.data_barang));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showItems(database.searchProducts(query));
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never filters; only a submit queries the database.
                searchView.clearFocus();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_add) {
            // Starts CreateBarang without an id extra; the new item shows up through onResume on
            // return.
            startActivity(new Intent(getApplicationContext(), CreateBarang.class));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemClick(final BarangItem item) {
        String[] actions = {getString(R.string.detail_barang), getString(R.string.edit_barang)};
        new AlertDialog.Builder(this)
                .setTitle(item.getNama())
                .setItems(actions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first action, the detail screen. Index 1 opens
                        // CreateBarang with the id, the same screen that is used for adding.
                        Intent intent = new Intent(getApplicationContext(), which == 0 ? DetailBarang.class : CreateBarang.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                })
                .show();
    }
}
