/*
 * Robolectric tests of the "Buat Baru" flow, which opens a customer dialog before starting the
 * AddProduct cart screen. Helpers tap the grid entry, grab the newest dialog and read the cart
 * intent. Its customer_id extra must match the customer the dialog saved or picked, or be 0 once
 * the dialog is switched off.
 */
package net.prinoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.core.model.Customer;
import app.database.BarangDatabase;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import net.prinoren.nota.MainActivity;
import net.prinoren.nota2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewSaleTest {

    private MainActivity main;

    /**
     * ShadowDialog keeps the last dialog shown, so a tap that opens no dialog still returns the
     * previous one.
     */
    private Dialog buatBaru() {
        Taps.item((GridView) main.findViewById(R.id.gridMenu), "Buat Baru");
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Consumes the next launch and checks that it is the cart screen, carrying an all-digit
     * transaction code.
     */
    private Intent cart() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("net.prinoren.view.AddProduct", intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("kode_transaksi").matches("\\d+"));
        return intent;
    }

    /**
     * Reads the extra as a Number, so the check holds whether it was put as an int or a long.
     */
    private static long customerId(Intent intent) {
        return ((Number) intent.getExtras().get("customer_id")).longValue();
    }

    @Test
    public void customerDialogRequiresNameInsertsOrPicksCustomerAndCanBeSkipped() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BarangDatabase db = new BarangDatabase(main);

        Dialog dialog = buatBaru();
        dialog.findViewById(R.id.button_save).performClick();
        // An empty name must block saving: the layout shows the error, the dialog stays open and
        // nothing is launched.
        assertEquals("Wajib di isi", ((TextInputLayout) dialog.findViewById(R.id.input_layout_nama)).getError().toString());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.editText_nama)).setText("Budi");
        ((EditText) dialog.findViewById(R.id.editText_phone)).setText("0811");
        dialog.findViewById(R.id.button_save).performClick();
        List<Customer> customers = db.listCustomers();
        assertEquals(1, customers.size());
        assertEquals("Budi", customers.get(0).getName());
        // Saving a new name inserts exactly one customer and hands its id to the cart.
        assertEquals(customers.get(0).getId(), customerId(cart()));

        dialog = buatBaru();
        AutoCompleteTextView name = dialog.findViewById(R.id.editText_nama);
        name.setText("Bu");
        name.showDropDown();
        ListView drop = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the first entry in the suggestion popup, which for "Bu" is expected to be the
        // stored customer; idling lets the choice reach the text field.
        drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, 0);
        Screens.idle();
        assertEquals("Budi", name.getText().toString());
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals(customers.get(0).getId(), customerId(cart()));
        // Picking an existing customer reuses its id and adds no duplicate row.
        assertEquals(1, db.listCustomers().size());

        dialog = buatBaru();
        // Ticks the checkbox and closes with the image view; the next "Buat Baru" tap is then
        // expected to launch the cart at once with customer id 0.
        dialog.findViewById(R.id.checkBoxTanya).performClick();
        dialog.findViewById(R.id.imageView).performClick();
        buatBaru();
        assertEquals(0L, customerId(cart()));
    }

    @Test
    public void closingAfterPickingForgetsThePickedCustomer() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BarangDatabase db = new BarangDatabase(main);
        Customer budi = new Customer();
        budi.setCustomerNama("Budi");
        db.insertCustomer(budi);

        Dialog dialog = buatBaru();
        AutoCompleteTextView name = dialog.findViewById(R.id.editText_nama);
        name.setText("Bu");
        name.showDropDown();
        ListView drop = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        drop.performItemClick(drop.getAdapter().getView(0, null, drop), 0, 0);
        dialog.findViewById(R.id.imageView).performClick();

        dialog = buatBaru();
        ((EditText) dialog.findViewById(R.id.editText_nama)).setText("Ani");
        dialog.findViewById(R.id.button_save).performClick();
        // The id must belong to the newly inserted "Ani", the second listed row, so the earlier
        // pick is not kept once the dialog is closed.
        assertEquals(db.listCustomers().get(1).getId(), customerId(cart()));
    }
}
