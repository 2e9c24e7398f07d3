/*
 * Shows the delivery records for one date, taken from the intent extra "tgl", in a table with
 * fixed headers, and can export them to a CSV file. onCreate sets up the toolbar, the ad, the
 * column labels and the export button, then starts ReportLoadTask. That task reads the records in
 * the background and fills tableData with a header row, one row per record and a totals row. When
 * it finishes it attaches a TableAdapter that reads tableData and rowCount. Export appends rows
 * one at a time to the file through the shared values map, csvFile, newFile and exportFailed.
 */
package net.prinoren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.database.BarangDatabase;
import app.core.model.DeliveryRecord;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.prefs.CsvPreference;

import net.prinoren.library.SelectableAdapter;
import net.prinoren.library.TableFixHeaders;
import net.prinoren.nota2.R;

public class TransaksiDetail extends AppCompatActivity {

    /**
     * Grid of rowCount + 2 rows by 11 columns: row 0 holds the labels, rows 1..rowCount hold the
     * records, and the last row holds the totals. ReportLoadTask writes it off the main thread and
     * TableAdapter reads it after onPostExecute.
     */
    String[][] tableData;

    /**
     * Number of records for the date. ReportLoadTask sets it, and TableAdapter uses it to size the
     * visible rows.
     */
    int rowCount = 0;
    String date = null;

    TableFixHeaders table;

    private TextView excelButton;

    private BarangDatabase database;

    /**
     * Localized column labels. They serve as the CsvMapWriter column order, as the keys of values
     * and as the CSV header line, so they must be distinct or two columns would share one map
     * entry.
     */
    private String[] headers;

    /**
     * One reusable row. Every CSV write copies into it the cells keyed by headers, which overwrite
     * the previous row's cells.
     */
    private HashMap<String, Object> values;

    private File csvFile = null;
    /**
     * Set only to true, by prepareCsvFile when the target file does not yet exist. writeCsv reads
     * it to decide whether to write the header line.
     */
    boolean newFile = false;
    /**
     * Cleared before each export and set by writeCsv on an IOException. exportRows reads it to
     * choose between the failure and success toast.
     */
    boolean exportFailed = false;

    private void initValues() {
        values = new HashMap<>();
    }

    /**
     * Reads the records for tgl again and appends one CSV line per record, opening and closing the
     * file for each line. After the last record it appends a totals line and shows a toast. With
     * an empty list the loop never runs, so no totals line and no toast appear.
     */
    private void exportRows(String tgl) {
        double jml = 0;
        int netTotal = 0;
        int grosstotal = 0;

        List<DeliveryRecord> listLaporan = database.getDeliveryRecordsByDate(tgl);

        int counter = 1;

        int recordCount = listLaporan.size();                                               // Number of data rows

        for (Iterator<DeliveryRecord> iterator = listLaporan.iterator(); iterator.hasNext();){
            DeliveryRecord item = iterator.next();
            double price = item.getPrice();
            // Discount is a percentage of the unit price. For example, a price of 10000 with a
            // discount of 10 gives an amount of 1000 and a net unit price of 9000.
            double discountAmount = (item.getPrice() * item.getDiscount()) / 100;
            double netPrice = (price) - discountAmount;
            String cell1 = String.valueOf(counter);
            String cell2 = item.getTime();
            String cell3 = item.getItemName();
            String cell4 = String.valueOf(item.getQty());
            String cell5 = net.prinoren.library.CurrencyFormatter.formatCurrency(item.getPrice());
            String cell6 = net.prinoren.library.CurrencyFormatter.formatCurrency(item.getPrice() * item.getQty());
            String cell7 = net.prinoren.library.CurrencyFormatter.formatCurrency(item.getDiscount());
            // The line net is truncated to int before formatting. With a net price of 9000 and a
            // quantity of 2 this gives 18000, while the gross cell gives 20000.
            String cell8 = net.prinoren.library.CurrencyFormatter.formatCurrency((int)(netPrice * item.getQty()));
            String cell9 = item.getCustomerName();
            String cell10 = item.getAddress();
            String cell11 = item.getPhone();

            values.put(headers[0], cell1);
            values.put(headers[1], cell2);
            values.put(headers[2], cell3);
            values.put(headers[3], cell4);
            values.put(headers[4], cell5);
            values.put(headers[5], cell6);
            values.put(headers[6], cell7);
            values.put(headers[7], cell8);
            values.put(headers[8], cell9);
            values.put(headers[9], cell10);
            values.put(headers[10], cell11);

            // The int cast runs after each addition, so fractional parts are dropped record by
            // record rather than once at the end.
            netTotal = (int) (netTotal + netPrice * item.getQty());
            jml = jml + item.getQty();
            grosstotal = (int) (grosstotal + item.getPrice() * item.getQty());

            prepareCsvFile();
            writeCsv();

            // counter starts at 1 and is compared before it is incremented, so this branch runs
            // only on the last record and the totals follow that record's line.
            if(recordCount == counter) {
                String sumCell1=getResources().getString(R.string.sum);
                // Empty strings, not null, keep the NotNull columns from createColumns valid for
                // the totals line.
                String sumCell2="";
                String sumCell3="";
                String sumCell4=String.valueOf(jml);
                String sumCell5="";
                String sumCell6=net.prinoren.library.CurrencyFormatter.formatCurrency(grosstotal);
                String sumCell7="";
                String sumCell8=net.prinoren.library.CurrencyFormatter.formatCurrency(netTotal);
                String sumCell9="";
                String sumCell10="";
                String sumCell11="";

                values.put(headers[0], sumCell1);
                values.put(headers[1], sumCell2);
                values.put(headers[2], sumCell3);
                values.put(headers[3], sumCell4);
                values.put(headers[4], sumCell5);
                values.put(headers[5], sumCell6);
                values.put(headers[6], sumCell7);
                values.put(headers[7], sumCell8);
                values.put(headers[8], sumCell9);
                values.put(headers[9], sumCell10);
                values.put(headers[10], sumCell11);

                prepareCsvFile();
                writeCsv();

                // exportFailed gathers the result of every writeCsv call since the click,
                // including the header write, so a single failed line shows the failure message.
                Toast.makeText(TransaksiDetail.this, getResources().getString(exportFailed ? R.string.gagal_menyimpan : R.string.berhasil_simpan), Toast.LENGTH_LONG).show();
            }

            counter++;
        }

    }


    /**
     * Builds the first CSV line from the same labels as headers, used here as cell values, and
     * appends it.
     */
    private void writeHeaders() {
        String headerCell1 = getResources().getString(R.string.s_no);
        String headerCell2 = getResources().getString(R.string.s_time);
        String headerCell3 = getResources().getString(R.string.nama_barang);
        String headerCell4 = getResources().getString(R.string.s_qty);
        String headerCell5 = getResources().getString(R.string.harga_pc);
        String headerCell6 = getResources().getString(R.string.bruto);
        String headerCell7 = getResources().getString(R.string.diskon);
        String headerCell8 = getResources().getString(R.string.netto);
        String headerCell9 = getResources().getString(R.string.cust_name);
        String headerCell10 = getResources().getString(R.string.address);
        String headerCell11= getResources().getString(R.string.telp);

        values.put(headers[0], headerCell1);
        values.put(headers[1], headerCell2);
        values.put(headers[2], headerCell3);
        values.put(headers[3], headerCell4);
        values.put(headers[4], headerCell5);
        values.put(headers[5], headerCell6);
        values.put(headers[6], headerCell7);
        values.put(headers[7], headerCell8);
        values.put(headers[8], headerCell9);
        values.put(headers[9], headerCell10);
        values.put(headers[10], headerCell11);

        prepareCsvFile();
        writeCsv();
    }

    private CellProcessor[] createColumns() {
        // Holds one processor per header in the same order. NotNull rejects a null cell in the
        // number, time and quantity columns, and Optional lets null through in the others.
        return new CellProcessor[]{new NotNull(),new NotNull(),new Optional(),new NotNull(),new Optional(),new Optional(),new Optional(),new Optional(),new Optional(),new Optional(),new Optional()};
    }

    /**
     * Points csvFile at Nota/TransaksiDetail<date>.csv under external storage and creates the Nota
     * directory if needed. mkdir creates only that last directory level. A null date becomes the
     * text "null" in the file name.
     */
    private void prepareCsvFile() {
        File csvDirectory = new File(Environment.getExternalStorageDirectory() + "/Nota");
        if (!csvDirectory.exists()) {
            csvDirectory.mkdir();
        }

        csvFile = new File(csvDirectory + "/TransaksiDetail" + date + ".csv");
        if (!csvFile.exists()) {
            newFile = true;
        }
    }

    /**
     * Appends the current values as one line, opening the file in append mode so that lines from
     * earlier calls stay. The header line from headers is written only when newFile is false. The
     * writer is closed in finally, which also runs when a write throws.
     */
    private void writeCsv() {
        CsvMapWriter csvWriter = null;
        try {
            csvWriter = new CsvMapWriter(new FileWriter(csvFile, true), CsvPreference.STANDARD_PREFERENCE);

            CellProcessor[] columns = createColumns();

            if(!newFile) {
                csvWriter.writeHeader(headers);
            }
            // Cells are taken from values in the order of headers and passed through the matching
            // processor from createColumns.
            csvWriter.write(values, headers ,columns);
        } catch (IOException e) {
            e.printStackTrace();
            exportFailed = true;
        } finally {
            if (csvWriter != null) {
                try {
                    csvWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts the ads SDK with an empty completion callback and asks the layout's AdView for one
     * banner.
     */
    void initAds() {
        MobileAds.initialize(this, initializationStatus -> {
        });

        AdView adsView = findViewById(R.id.adView);
        AdRequest adsRequest = new AdRequest.Builder().build();
        adsView.loadAd(adsRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaksi_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.laporan_detail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        ((TextView) toolbar.getChildAt(0)).setTextSize(18);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initAds();
        database = new BarangDatabase(getApplicationContext());

        // The same eleven labels in the same order as row 0 of tableData, so the CSV columns match
        // the table columns.
        headers = new String[]{getResources().getString(R.string.s_no),
                getResources().getString(R.string.s_time),
                getResources().getString(R.string.nama_barang),
                getResources().getString(R.string.s_qty),
                getResources().getString(R.string.harga_pc),
                getResources().getString(R.string.bruto),
                getResources().getString(R.string.diskon),
                getResources().getString(R.string.netto),
                getResources().getString(R.string.cust_name),
                getResources().getString(R.string.address),
                getResources().getString(R.string.telp)};

        TextView title = (TextView) findViewById(R.id.textView1);
        table = (TableFixHeaders) findViewById(R.id.table_transaksi_detail);
        excelButton = (TextView) findViewById(R.id.buttonExcel);

        // A missing intent or extra leaves date null. That null is passed on to the query, the
        // title and the file name.
        Intent intent = getIntent();
        if (intent != null) {
            date = intent.getStringExtra("tgl");
        }

        initValues();

        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path must match the one built in prepareCsvFile so the old export is
                // removed. The following writes then start a new file instead of adding to it.
                File csvDirectory = new File(Environment.getExternalStorageDirectory() + "/Nota");

                File file = new File(csvDirectory + "/TransaksiDetail" + date + ".csv");
                file.delete();
                exportFailed = false;

                writeHeaders();

                // The records are written one second after the header line, on the thread that
                // created the Handler, which is the main thread in this click listener.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        exportRows(date);
                    }
                }, 1000L);

            }
        });

        title.setText(getResources().getString(R.string.transaksi_detail) + " / " + date);

        // Loading runs in the background. The table stays empty until onPostExecute sets the
        // adapter.
        ReportLoadTask loadTask = new ReportLoadTask(date);
        loadTask.execute();
    }

    /**
     * Fills tableData and rowCount from the database off the main thread, then attaches the
     * adapter on the main thread. Its own date field takes the value passed in and is used for the
     * query instead of the activity's field.
     */
    public class ReportLoadTask extends AsyncTask<String, String, String> {

        String date = null;

        public ReportLoadTask(String date) {
            this.date = date;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            int grossTotal = 0;
            int netTotal = 0;
            double qty = 0;
            int counter = 1;

            List<DeliveryRecord> listLaporan = database.getDeliveryRecordsByDate(date);
            try {
                // If size() throws, rowCount falls back to 0, so the array still has its header
                // and totals rows.
                rowCount = listLaporan.size();
            } catch (Exception e) {
                rowCount = 0;
            }

            tableData = new String[rowCount + 2][11];

            tableData[0][0] = getResources().getString(R.string.s_no);
            tableData[0][1] = getResources().getString(R.string.s_time);
            tableData[0][2] = getResources().getString(R.string.nama_barang);
            tableData[0][3] = getResources().getString(R.string.s_qty);
            tableData[0][4] = getResources().getString(R.string.harga_pc);
            tableData[0][5] = getResources().getString(R.string.bruto);
            tableData[0][6] = getResources().getString(R.string.diskon);
            tableData[0][7] = getResources().getString(R.string.netto);
            tableData[0][8] = getResources().getString(R.string.cust_name);
            tableData[0][9] = getResources().getString(R.string.address);
            tableData[0][10] = getResources().getString(R.string.telp);

            for (Iterator<DeliveryRecord> iterator = listLaporan.iterator(); iterator.hasNext();){

                DeliveryRecord item = iterator.next();
                // Quantity text drops a trailing ".0": "3.0" splits into "3" and "0" and is shown
                // as "3", while "2.5" is shown unchanged.
                String qtyString = String.valueOf(item.getQty());
                String[] qtyParts = qtyString.split("\\.", -1);
                String qtyText = String.valueOf(item.getQty());

                if (qtyParts[1].equals("0")){
                    qtyText = qtyParts[0];
                }

                tableData[counter][0] = String.valueOf(counter);
                tableData[counter][1] = item.getTime();
                tableData[counter][2] = item.getItemName();

                double price = item.getPrice();
                double discountAmount = (item.getPrice() * item.getDiscount()) / 100;
                double netPrice = (price) - discountAmount;

                tableData[counter][3] = qtyText;
                tableData[counter][4] = net.prinoren.library.CurrencyFormatter.formatCurrency(item.getPrice());
                tableData[counter][5] = net.prinoren.library.CurrencyFormatter.formatCurrency(item.getPrice() * item.getQty());
                // Unlike the CSV, the table shows the raw discount percentage, not a formatted
                // value.
                tableData[counter][6] = String.valueOf(item.getDiscount());
                tableData[counter][7] = net.prinoren.library.CurrencyFormatter.formatCurrency(netPrice * item.getQty());
                tableData[counter][8] = item.getCustomerName();
                tableData[counter][9] = item.getAddress();
                tableData[counter][10] = item.getPhone();
                // netTotal sums net price times quantity and is shown in column 7. grossTotal sums
                // gross price times quantity and is shown in column 5.
                netTotal = (int) (netTotal + netPrice * item.getQty());
                grossTotal = (int) (grossTotal + item.getPrice() * item.getQty());
                qty = qty + item.getQty();
                counter++;
            }

            // The summed quantity is shortened the same way, so a total of 5.0 is shown as 5.
            String qtySumString = String.valueOf(qty);
            String[] qtySumParts = qtySumString.split("\\.", -1);
            String qtySumText = String.valueOf(qty);

            if (qtySumParts[1].equals("0")){
                qtySumText = qtySumParts[0];
            }

            // rowCount + 1 is the last index of the array, right after the last record written at
            // counter == rowCount.
            tableData[rowCount + 1][0] = getResources().getString(R.string.sum);
            tableData[rowCount + 1][1] = "";
            tableData[rowCount + 1][2] = "";
            tableData[rowCount + 1][3] = qtySumText;
            tableData[rowCount + 1][4] = "";
            tableData[rowCount + 1][5] = net.prinoren.library.CurrencyFormatter.formatCurrency(grossTotal);
            tableData[rowCount + 1][6] = "";
            tableData[rowCount + 1][7] = net.prinoren.library.CurrencyFormatter.formatCurrency(netTotal);
            tableData[rowCount + 1][8] = "";
            tableData[rowCount + 1][9] = "";
            tableData[rowCount + 1][10] = "";

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Selection mode 4 is passed to SelectableAdapter unchanged.
            table.setAdapter(new TableAdapter(getApplicationContext(), TransaksiDetail.this, 4));
        }
    }

    /**
     * Maps the table's coordinates onto tableData. Row -1 and column -1 are the fixed header row
     * and header column, so each index is shifted by one into the array.
     */
    public class TableAdapter extends SelectableAdapter {

        private final int widthTime;
        private final int widthName;
        private final int widthPrice;
        private final int widthCustomer;
        private final int widthAddress;
        private final int widthPhone;
        private final int heightRow;
        private final int heightHeader;

        public TableAdapter(Context context, Activity activity, int selectionMode) {
            super(context, activity, selectionMode);
            Resources res = context.getResources();
            widthTime = res.getDimensionPixelSize(R.dimen.table_width_time);
            widthName = res.getDimensionPixelSize(R.dimen.table_width_nama);
            res.getDimensionPixelSize(R.dimen.table_width_qty);
            widthPrice = res.getDimensionPixelSize(R.dimen.table_width_harga);
            widthCustomer = res.getDimensionPixelSize(R.dimen.table_width_nama_customer);
            widthAddress = res.getDimensionPixelSize(R.dimen.table_width_alamat);
            widthPhone = res.getDimensionPixelSize(R.dimen.table_width_phone);
            res.getDimensionPixelSize(R.dimen.table_width_jumlah);
            heightRow = res.getDimensionPixelSize(R.dimen.table_height_report_detail);
            heightHeader = res.getDimensionPixelSize(R.dimen.table_height_header);
        }

        @Override
        public int getRowCount() {
            // Covers every record row plus the totals row. The label row is the separate row -1.
            return rowCount + 1;
        }

        @Override
        public int getColumnCount() {
            // Columns 0..9 map to tableData columns 1..10. The row number in tableData column 0
            // appears as header column -1.
            return 10;
        }

        @Override
        public int getHeight(int row) {
            return row == -1 ? heightHeader : heightRow;
        }

        @Override
        public int getWidth(int column) {
            // The header column and column 0 (time) use the time width, and columns 3 and 5 (unit
            // price and net) use the price width. Columns 6 and 9 use the phone width through
            // default.
            switch (column) {
                case -1:
                case 0:
                    return widthTime;
                case 1:
                    return widthName;
                case 2:
                    return widthTime;
                case 3:
                    return widthPrice;
                case 4:
                    return widthCustomer;
                case 5:
                    return widthPrice;
                case 7:
                    return widthCustomer;
                case 8:
                    return widthAddress;
                default:
                    return widthPhone;
            }
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Row -1, the label row, is type 0 and every other row is type 1. That gives the two
            // view types counted below.
            return row < 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public String getText(int row, int column) {
            // Example: row -1, column 2 reads tableData[0][3], the quantity label, and row
            // rowCount, column -1 reads the "sum" cell of the totals row.
            return tableData[row + 1][column + 1];
        }

        @Override
        public int getLayoutId(int row, int column) {
            // Only types 0 and 1 are produced by getItemViewType, so the default branch is never
            // reached from this class.
            switch (getItemViewType(row, column)) {
                case 0:
                    return R.layout.item_table1_header;
                case 1:
                    return R.layout.item_table1;
                default:
                    throw new RuntimeException("wtf?");
            }
        }
    }
}
