/*
 * onCreate reads the customer id from the intent, loads that customer's transaction summaries from
 * BarangDatabase and shows them through a HistoryAdapter, with this activity as the click
 * listener. A tap loads the lines that share the tapped summary's code and shows them in a list
 * inside a dialog. The database field is set in onCreate and reused by the click handler.
 */
package net.prinoren.menu.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.adapter.ItemAdapter;
import app.core.model.HistoryItem;
import app.database.BarangDatabase;

import net.prinoren.nota2.R;

/**
 * The sales of the customer given by the "id" extra, newest code first. Tapping a sale shows its
 * lines.
 */
public class HistoryTransaksi extends AppCompatActivity implements HistoryAdapter.OnHistoryClickListener {
    BarangDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_transaksi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.history_transaksi));
        // Non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        // The back arrow closes the screen rather than navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        database = new BarangDatabase(getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Without an id extra the query runs for id 0.
        recyclerView.setAdapter(new HistoryAdapter(database.getTransactionSummaries(getIntent().getIntExtra("id", 0)), this, this));
    }

    @Override
    public void onHistoryClick(HistoryItem item, int pos) {
        // A fresh list is built on each tap and lives only inside the dialog.
        RecyclerView lines = new RecyclerView(this);
        lines.setLayoutManager(new LinearLayoutManager(this));
        // Lines are matched by transaction code, the same text used as the dialog title.
        lines.setAdapter(new ItemAdapter(database.getItemsByTransactionCode(item.getTransactionNumber()), this));
        new AlertDialog.Builder(this)
                .setTitle(item.getTransactionNumber())
                .setView(lines)
                .setPositiveButton("OK", null)
                .show();
    }
}
