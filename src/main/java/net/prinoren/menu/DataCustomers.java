/*
 * Lists customers from BarangDatabase in a RecyclerView, with search, swipe-to-refresh and a
 * bottom sheet of actions for the tapped customer. loadCustomers and searchCustomers refill the
 * customers list in place, because the adapter was built on that same list, and then update the
 * empty view and the title. Tapping a customer stores it in selectedCustomer and toggles the
 * sheet. The sheet's buttons read that customer to create a receipt, edit the customer or show
 * their history. Adding and editing are started for a result, and an OK result reloads the list.
 */
package net.prinoren.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.CustomerAdapter;
import app.database.BarangDatabase;
import app.core.model.Customer;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.menu.customer.EditCustomer;
import net.prinoren.menu.customer.HistoryTransaksi;
import net.prinoren.menu.customer.TambahCustomer;
import net.prinoren.nota2.R;
import net.prinoren.view.AddProduct;

public class DataCustomers extends AppCompatActivity implements CustomerAdapter.OnCustomerClickListener
{
    /**
     * The adapter holds this same list, so it must be cleared and refilled, never replaced, for
     * notifyDataSetChanged to show the new rows.
     */
    List<Customer> customers = new ArrayList<>();
    RecyclerView recyclerView;
    CustomerAdapter adapter;
    LinearLayout emptyLayout;
    /**
     * Set by onCustomerClick; the bottom-sheet actions need it set before they run.
     */
    Customer selectedCustomer;
    BottomSheetBehavior bottomSheet;
    /**
     * Request code for the edit screen; adding uses 2, and onActivityResult checks both as
     * literals.
     */
    int editRequestCode = 1;
    SwipeRefreshLayout refreshLayout;

    void loadCustomers()
    {
        BarangDatabase db = new BarangDatabase(this);
        List<Customer> customerList = db.getSortedCustomers();
        customers.clear();

        for (int i = 0; i < customerList.size(); i++)
        {
            // Each database row is copied into a new Customer through its setters.
            Customer cus = new Customer();
            cus.setCustomerId(customerList.get(i).getId());
            cus.setCustomerNama(customerList.get(i).getName());
            cus.setCustomerAlamat(customerList.get(i).getAddress());
            cus.setCustomerPhone(customerList.get(i).getPhone());

            customers.add(cus);
        }

        adapter.notifyDataSetChanged();

        // The empty layout is hidden while there are customers and shown when there are none.
        if (customers.size() != 0) // check if there are customers data
            emptyLayout.setVisibility(View.GONE);
        else
            emptyLayout.setVisibility(View.VISIBLE);

        // For example, 12 customers give a title of 12 followed by the data_customer string.
        setTitle(customers.size() + " " + getString(R.string.data_customer));
    }

    /**
     * Same refill as loadCustomers, but with the matches for query, so the title then counts matches.
     */
    void searchCustomers(String query)
    {
        BarangDatabase db = new BarangDatabase(this);
        List<Customer> customerList = db.searchCustomers(query);
        customers.clear();

        for (int i = 0; i < customerList.size(); i++)
        {
            Customer cus = new Customer();
            cus.setCustomerId(customerList.get(i).getId());
            cus.setCustomerNama(customerList.get(i).getName());
            cus.setCustomerAlamat(customerList.get(i).getAddress());
            cus.setCustomerPhone(customerList.get(i).getPhone());

            customers.add(cus);
        }

        adapter.notifyDataSetChanged();

        if (customers.size() != 0) // check if there are customers data
            emptyLayout.setVisibility(View.GONE);
        else
            emptyLayout.setVisibility(View.VISIBLE);

        setTitle(customers.size() + " " + getString(R.string.data_customer));
    }

    public void buatNota(View v) 
    {
    	// Each sheet action hides the sheet first; this one opens the receipt screen for the
    	// selected customer, with the current time in milliseconds as the transaction code.
    	bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
		Intent i = new Intent(getApplicationContext(), AddProduct.class);
		i.putExtra("kode_transaksi", String.valueOf(System.currentTimeMillis()));
		// The id is passed through String.valueOf and Long.parseLong, so the extra is stored as a
		// long.
		i.putExtra("customer_id", Long.parseLong(String.valueOf(selectedCustomer.getId())));
		startActivity(i);
	}

    public void editCustomers(View v)
    {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        Intent i = new Intent(this, EditCustomer.class);
        i.putExtra("id", selectedCustomer.getId());
        i.putExtra("nama", selectedCustomer.getName());
        i.putExtra("alamat", selectedCustomer.getAddress());
        i.putExtra("phone", selectedCustomer.getPhone());

        // Started for a result so that a successful edit reloads the list in onActivityResult.
        startActivityForResult(i, editRequestCode);
    }

    public void historyTransaksi(View v)
    {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        Intent i = new Intent(getApplicationContext(), HistoryTransaksi.class);
        i.putExtra("id", selectedCustomer.getId());
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from editing and code 2 from adding; a cancelled result leaves the list as
        // it is.
        if (requestCode == 1 && resultCode == RESULT_OK)
            loadCustomers();
        if (requestCode == 2 && resultCode == RESULT_OK)
            loadCustomers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_customers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.data_customer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.layoutImage);
        bottomSheet = BottomSheetBehavior.from((ConstraintLayout) findViewById(R.id.bottom_sheet));

        // The adapter must exist before loadCustomers runs, because loadCustomers notifies it.
        adapter = new CustomerAdapter(this, customers, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomers();
                // The spinner stops right after the reload, which runs synchronously inside
                // onRefresh.
                refreshLayout.setRefreshing(false);
            }
        });

        loadCustomers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_customer, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Searching happens only on submit; returning false leaves the SearchView to its
                // default submit handling.
                searchCustomers(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change clears focus from the search field, and returning true marks
                // the change as handled.
                searchView.clearFocus();
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();

        // The add screen is started with request code 2, so a saved customer triggers a reload.
        if (itemId == R.id.action_add)
        {
            Intent intent = new Intent(getApplicationContext(), TambahCustomer.class);
            startActivityForResult(intent, 2);
            return true;
        }
        else
            return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCustomerClick(Customer cus)
    {
        selectedCustomer = cus;

        // Tapping toggles the sheet: any state other than expanded becomes expanded, and an
        // expanded sheet collapses, even when a different customer was tapped.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED)
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        else
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
