/*
 * Shows one BarangItem read-only. The item is looked up by the "id" extra through BarangDatabase,
 * and its kode, nama, harga, satuan and keterangan are copied into text views, with the price run
 * through CurrencyFormatter.formatCurrency. The toolbar's up arrow only finishes the activity.
 */
package net.prinoren.menu.datamaster.barang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.BarangDatabase;
import app.core.model.BarangItem;

import net.prinoren.nota2.R;

public class DetailBarang extends AppCompatActivity {
    TextView kodeBarangText, namaBarangText, hargaText, satuanText, keteranganText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_barang);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle(getString(R.string.detail_barang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        kodeBarangText = findViewById(R.id.textViewKodeBarang);
        namaBarangText = findViewById(R.id.textViewNamaBarang);
        hargaText =findViewById(R.id.textViewHarga);
        satuanText = findViewById(R.id.textViewSatuan);
        keteranganText = findViewById(R.id.textViewKeterangan);


        // Created with the application context and used only for the one lookup below.
        BarangDatabase database = new BarangDatabase(this.getApplicationContext());
        BarangItem selectedBarang;
        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra yields 0, which is passed to getProductById unchanged.
            int barangId = intent.getIntExtra("id", 0);
            selectedBarang = database.getProductById(barangId);
            kodeBarangText.setText(selectedBarang.getKode());
            namaBarangText.setText(selectedBarang.getNama());
            hargaText.setText(net.prinoren.library.CurrencyFormatter.formatCurrency(selectedBarang.getHarga()));
            satuanText.setText(selectedBarang.getSatuan());
            keteranganText.setText(selectedBarang.getKeterangan());
        }

    }
}
