/*
 * Builds a two-entry settings menu in a ListView and routes taps by position. Position 0 opens the
 * store and receipt layout screen. Any other position is the passcode entry, whose target depends
 * on the password SessionManager holds at the moment of the tap: if there is none it starts
 * SetLocalPassword, otherwise PasscodeRequest with a kode extra of 1.
 */
package net.prinoren.nota;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.MenuAdapter;
import app.core.model.MenuEntry;

import java.util.ArrayList;

import net.prinoren.helper.SessionManager;
import net.prinoren.menu.PengaturanLayoutNota;
import net.prinoren.menu.pengaturan.PasscodeRequest;
import net.prinoren.menu.pengaturan.SetLocalPassword;
import net.prinoren.nota2.R;

/**
 * Settings: the store profile with the receipt note, and the passcode. Changing a passcode that is
 * already set asks for it first.
 */
public class Pengaturan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pengaturan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(18);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The order here must match the positions tested in the click listener below; swapping the
        // entries would send each tap to the other screen.
        ArrayList<MenuEntry> entries = new ArrayList<>();
        entries.add(new MenuEntry(getString(R.string.pengaturan_data_toko), getString(R.string.description_data_toko), R.drawable.config));
        entries.add(new MenuEntry(getString(R.string.passcode), getString(R.string.description_passcode), R.drawable.lock));

        ListView listMenu = findViewById(R.id.listViewMenu);
        listMenu.setAdapter(new MenuAdapter(entries, getApplicationContext()));
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (position == 0) {
                    intent = new Intent(getApplicationContext(), PengaturanLayoutNota.class);
                } else if (new SessionManager(getApplicationContext()).getPassword().isEmpty()) {
                    intent = new Intent(getApplicationContext(), SetLocalPassword.class);
                } else {
                    intent = new Intent(getApplicationContext(), PasscodeRequest.class);
                    intent.putExtra("kode", 1);
                }
                // Every branch assigns intent, so exactly one screen starts per tap.
                startActivity(intent);
            }
        });
    }
}
