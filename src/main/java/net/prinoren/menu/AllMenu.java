/*
 * Shows the app's main menu sections with a banner ad and starts the screen for the tapped entry.
 * The entries are built in a fixed order, and the click handler maps list positions to screens, so
 * the two must stay in step. The toolbar's back arrow closes this screen.
 */
package net.prinoren.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import app.adapter.MenuAdapter;
import app.core.model.MenuEntry;

import java.util.ArrayList;

import net.prinoren.helper.SessionManager;
import net.prinoren.menu.gudang.Gudang;
import net.prinoren.nota2.R;

public class AllMenu extends AppCompatActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_menu);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("All Menu");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
		// The title sizing below casts the toolbar's first child to TextView, so the title view
		// must be the toolbar's first child.
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
		((TextView) toolbar.getChildAt(0)).setTextSize(18);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Initialization runs with an empty completion callback, and the banner request is built
		// and loaded right away.
		MobileAds.initialize(this, initStat -> {}); // Tambah Iklan
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest); // tampilkan iklan, selesai
		
		// create all menu entries
		ListView listMenu = (ListView) findViewById(R.id.listViewMenu);
		ArrayList<MenuEntry> menuEntries = new ArrayList<>();

		// The entries built with only a title sit at positions 0 and 5, which the click switch
		// leaves to its default case, so tapping them does nothing.
		menuEntries.add(new MenuEntry(getString(R.string.umum)));
		menuEntries.add(new MenuEntry(getString(R.string.data_customer), getString(R.string.description_menu_customer), R.drawable.customers));
		menuEntries.add(new MenuEntry(getString(R.string.transaksi), getString(R.string.description_menu_laporan), R.drawable.report_new));
		menuEntries.add(new MenuEntry(getString(R.string.backup), getString(R.string.description_menu_backup), R.drawable.backup));
		menuEntries.add(new MenuEntry(getString(R.string.pengaturan), getString(R.string.description_menu_pengaturan), R.drawable.config));
		menuEntries.add(new MenuEntry(getString(R.string.cocok_untuk_toko)));
		menuEntries.add(new MenuEntry(getString(R.string.data_master), getString(R.string.description_menu_datamaster), R.drawable.archive));

		// Create menu adapter
		MenuAdapter adapter = new MenuAdapter(menuEntries, getApplicationContext());
		listMenu.setAdapter(adapter);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				
				// Positions follow the entry order above: 1 customers, 2 transactions, 3 backup, 4
				// settings, 6 master data.
				switch (position) {
				case 1:
					intent = new Intent(getApplicationContext(), DataCustomers.class);
					break;
				case 2:
					intent = new Intent(getApplicationContext(), net.prinoren.view.Transaksi.class);
					break;
				case 3:
					SessionManager sess = new SessionManager(getApplicationContext());
					int loginStatus = sess.getStatus();
					// A session status of 0 sends the user to the login screen first; any other
					// status opens backup directly.
					if (loginStatus == 0) {
						intent = new Intent(getApplicationContext(), net.prinoren.menu.backup.login.class);
					} else {
						intent = new Intent(getApplicationContext(), net.prinoren.menu.backup.backup.class);
					}
					break;
				case 4:
					intent = new Intent(getApplicationContext(), net.prinoren.nota.Pengaturan.class);
					break;
				case 6:
					intent = new Intent(getApplicationContext(), Gudang.class);
					break;
				// Positions without a case return here, before startActivity could receive a null
				// intent.
				default:
					return;
				}
				startActivity(intent);
			}
		});
	}
	
}
