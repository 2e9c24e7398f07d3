/*
 * Menu screen with two entries. One opens the Barang screen and the other opens BarangDatang for
 * recording incoming stock. Each entry starts its activity on top of this one, and the toolbar's
 * up arrow finishes this screen.
 */
package net.prinoren.menu.gudang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.prinoren.menu.datamaster.barang.Barang;
import net.prinoren.nota2.R;

public class Gudang extends AppCompatActivity {

    LinearLayout menuBarangLayout, menuBarangDatangLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gudang);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle("Gudang");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both entries are LinearLayouts from the gudang layout that act as tappable menu rows.
        menuBarangLayout = findViewById(R.id.menuBarang);
        menuBarangDatangLayout = findViewById(R.id.menuBarangDatang);

        menuBarangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the application context; Gudang stays on the back stack underneath.
                Intent intent = new Intent(Gudang.this.getApplicationContext(), Barang.class);
                Gudang.this.startActivity(intent);
            }
        });


        menuBarangDatangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens BarangDatang, which finishes after a successful save and returns the
                    // user here.
                    Intent intent = new Intent(Gudang.this.getApplicationContext(), BarangDatang.class);
                    Gudang.this.startActivity(intent);
            }
        });

    }
}
