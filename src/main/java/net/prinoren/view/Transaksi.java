/*
 * Shows per-day transaction totals in a fixed-header table and can export them to a CSV file.
 * onCreate fills the shared headers array and starts LoadDataTask. That task builds a string grid
 * off the main thread and hands it to the activity, where ReportAdapter reads it. The export
 * button deletes Nota/Transaksi.csv under external storage, writes a row of column names, then one
 * second later appends each daily row and a total row. Every row reopens the file through
 * prepareCsvFile followed by writeCsv. deleteTransaksi clears the data after confirmation and
 * reloads the grid.
 */
package net.prinoren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.database.BarangDatabase;
import app.core.model.DailySummary;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.prefs.CsvPreference;

import net.prinoren.library.CurrencyFormatter;
import net.prinoren.library.SelectableAdapter;
import net.prinoren.library.TableFixHeaders;
import net.prinoren.nota2.R;

public class Transaksi extends AppCompatActivity {
    private BarangDatabase dataSource;
    /**
     * Number of day rows last loaded, excluding the header and sum rows; openDetail does nothing
     * while it is 0.
     */
    int rowCount = 0;
    /**
     * Grid handed over by LoadDataTask: row 0 holds column names, rows 1..rowCount the days, row
     * rowCount+1 the sums; column 0 is the running number.
     */
    String[][] table;
    TableFixHeaders mainTable;

    /**
     * Column name to cell text; every CSV row overwrites all four keys before writing, so no value
     * carries over from the previous row.
     */
    private HashMap<String, Object> rowValues;
    private File csvFile = null;
    /**
     * Set true by prepareCsvFile when the file is missing and never cleared here; writeCsv emits
     * the writer's own header line only while it is still false.
     */
    boolean newFile = false;
    /**
     * Set by writeCsv on an IOException and reset at the start of each export; it picks the result
     * toast.
     */
    boolean exportFailed = false;

    /**
     * Localized column names filled in onCreate; they are both the CSV header and the keys of
     * rowValues, so they must be set before any export.
     */
    private static String[] headers = new String[4];
    private Button excelButton;

    private void initRowValues() {
        rowValues = new HashMap<>();
    }

    /**
     * Rows are numbered from 1. The total row is written only when i equals the list size, so an
     * empty list writes nothing after the header and shows no toast. Example: quantities 2.0 and
     * 3.5 with amounts 10000 and 5000 write rows 1 and 2, then Total with 5.5 and 15000.
     */
    private void exportRows() {
        List<DailySummary> values = dataSource.getDailySummaries();
        int amountTotal = 0;
        double qtyTotal = 0;
        int i = 1;
        Log.i("size list ", "" + values.size());
        for (DailySummary dailySummary : values) {
            rowValues.put(headers[0], String.valueOf(i));
            rowValues.put(headers[1], dailySummary.getDate());
            rowValues.put(headers[2], String.valueOf(dailySummary.getQuantity()));
            rowValues.put(headers[3], String.valueOf(dailySummary.getAmount()));
            // amountTotal sums amounts and qtyTotal sums quantities; the total row below
            // writes each one to its matching column.
            amountTotal = amountTotal+dailySummary.getAmount();
            qtyTotal = qtyTotal + dailySummary.getQuantity();
            // Each row opens, appends to and closes the file on its own.
            prepareCsvFile();
            writeCsv();
            if (i == values.size()) {
                rowValues.put(headers[0], "Total");
                // An empty string rather than null keeps the date column non-null for its NotNull
                // processor.
                rowValues.put(headers[1], "");
                rowValues.put(headers[2], String.valueOf(qtyTotal));
                rowValues.put(headers[3], String.valueOf(amountTotal));
                Toast.makeText(Transaksi.this, getResources().getString(exportFailed ? R.string.gagal_menyimpan : R.string.berhasil_simpan), Toast.LENGTH_LONG).show();
                prepareCsvFile();
                writeCsv();
            }
            i++;
        }
    }

    /**
     * Writes the localized names as an ordinary data row; once the export button has deleted the
     * file, newFile is set and this row is what heads the CSV.
     */
    private void writeHeaderRow() {
        rowValues.put(headers[0], getResources().getString(R.string.s_no));
        rowValues.put(headers[1], getResources().getString(R.string.s_date));
        rowValues.put(headers[2], getResources().getString(R.string.s_qty));
        rowValues.put(headers[3], getResources().getString(R.string.s_amount));
        prepareCsvFile();
        writeCsv();
    }

    /**
     * One processor per header, in header order: number, date and amount must be non-null,
     * quantity may be null.
     */
    private CellProcessor[] createColumnWriters() {
        return new CellProcessor[]{
                new NotNull(),
                new NotNull(),
                new Optional(),
                new NotNull()};
    }
    /**
     * One decimal with grouping, using the default locale's symbols; e.g. 1234.5 gives 1,234.5
     * where comma groups and dot marks decimals.
     */
    public static String formatDecimal(double value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###.0");
        return formatter.format(value);
    }
    /**
     * Same grouping with no decimals; e.g. 1234.0 gives 1,234.
     */
    public static String formatInteger(double value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(value);
    }

    /**
     * Sets csvFile for writeCsv, so it must run before each write; mkdir creates only the last
     * folder level.
     */
    private void prepareCsvFile() {
        String dir = Environment.getExternalStorageDirectory() + File.separator + "Nota";
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdir();
        }
        csvFile = new File(folder + "/Transaksi.csv");
        if (!csvFile.exists()) {
            newFile = true;
        }
    }
    private void writeCsv() {
        CsvMapWriter csvWriter = null;
        try {
            CellProcessor[] columnWriters = this.createColumnWriters();
            // Append mode lets rows accumulate across calls; the file is emptied only by the
            // delete in the export button's handler.
            csvWriter = new CsvMapWriter(new FileWriter(csvFile, true), CsvPreference.STANDARD_PREFERENCE);

            if (!newFile) {
                csvWriter.writeHeader(headers);
            }
            // Cells are looked up in rowValues by header name and passed through the processors in
            // the same column order.
            csvWriter.write(rowValues, headers, columnWriters);
        } catch (IOException e) {
            e.printStackTrace();
            exportFailed = true;
        } finally {
            // Closing in finally flushes the row and releases the file even after a failed write.
            try {
                if (csvWriter != null) {
                    csvWriter.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Adapts the activity's table to TableFixHeaders, where row -1 is the fixed header row and
     * column -1 the fixed left column.
     */
    public class ReportAdapter extends SelectableAdapter {
        private final int qtyWidth;
        private final int amountWidth;
        private final int priceWidth;

        private final int headerHeight;
        private final int rowHeight;

        public ReportAdapter(Context activityContext, Activity activity, int selectionMode) {
            super(activityContext, activity, selectionMode);
            Resources resources = activityContext.getResources();

            qtyWidth = resources.getDimensionPixelSize(R.dimen.table_width_qty);
            resources.getDimensionPixelSize(R.dimen.table_width_nama);
            priceWidth = resources.getDimensionPixelSize(R.dimen.table_width_harga);
            amountWidth = resources.getDimensionPixelSize(R.dimen.table_width_jumlah);

            rowHeight = resources.getDimensionPixelSize(R.dimen.table_height_report);
            headerHeight = resources.getDimensionPixelSize(R.dimen.table_height_header);
        }
        @Override
        public String getText(int row, int column) {
            // Both indexes shift by one; e.g. row -1, column -1 reads table[0][0], the number
            // heading, and row 0, column 0 reads the first day's date.
            return table[row + 1][column + 1];
        }

        @Override
        public int getRowCount() {
            // Counts the day rows plus the sum row; the header row -1 is not counted.
            return rowCount + 1;
        }

        @Override
        public int getColumnCount() {
            // Columns 0 to 2 show date, quantity and amount; the running number sits in column -1.
            return 3;
        }

        @Override
        public int getHeight(int row) {
            if (row == -1) {
                return headerHeight;
            } else {
                return rowHeight;
            }
        }

        @Override
        public int getWidth(int column) {
            // The fixed number column takes the quantity width, while the date and quantity
            // columns take the price width.
            if (column == -1) {
                return qtyWidth;
            }

            switch (column) {

                case 0:
                    return priceWidth;
                case 1:
                    return priceWidth;
                default:
                    return amountWidth;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row < 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getLayoutId(int row, int column) {
            // getItemViewType returns only 0 or 1, so the default branch is not reached.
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

    /**
     * Nothing is deleted until the positive text in the dialog is tapped; the negative one only
     * dismisses it.
     */
    public void deleteTransaksi(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_back);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog takes 90% of the screen width, e.g. 972 pixels on a 1080-pixel screen.
        double width = dm.widthPixels * 0.90;
        dialog.getWindow().setLayout((int) width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewPesan = (TextView) dialog
                .findViewById(R.id.textViewPesan);
        textViewPesan.setText(getString(R.string.apakah_anda_yakin_menghapus_transaksi));
        TextView close = (TextView) dialog.findViewById(R.id.textNegatif);
        TextView confirm = (TextView) dialog.findViewById(R.id.textPositif);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSource.deleteAllTransactions();
                // A fresh load rebuilds the grid and adapter so the table reflects the emptied
                // data.
                new LoadDataTask().execute();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void initAds() {
        MobileAds.initialize(this, initializationStatus -> {
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    public void openDetail(String date) {
        // Skipped when no day rows are loaded; the date is passed to TransaksiDetail under the
        // extra key "tgl".
        if (rowCount != 0) {
            Intent intent = new Intent(getApplicationContext(), TransaksiDetail.class);
            intent.putExtra("tgl", date);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaksi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.laporan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));
        // Treats the toolbar's first child as its title text view to enlarge the title.
        TextView textView =(TextView) toolbar.getChildAt(0);
        textView.setTextSize(18f);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initAds();
        // Filled before the table load and before the export button is wired, since both the CSV
        // header and the map keys depend on them.
        headers[0] = getResources().getString(R.string.s_no);
        headers[1] = getResources().getString(R.string.s_date);
        headers[2] = getResources().getString(R.string.s_qty);
        headers[3] = getResources().getString(R.string.s_amount);
        mainTable = (TableFixHeaders) findViewById(R.id.maintable);
        excelButton = (Button) findViewById(R.id.buttonExcel);
        dataSource = new BarangDatabase(getApplicationContext());
        new LoadDataTask().execute();

        // rowValues must exist before the export handler can run.
        initRowValues();
        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dir = Environment.getExternalStorageDirectory() + File.separator + "Nota";
                File folder = new File(dir);
                File file = new File(folder + "/Transaksi.csv");
                // Deleting first makes the export start from an empty file, and prepareCsvFile
                // then sets newFile.
                file.delete();
                exportFailed = false;
                writeHeaderRow();
                Handler handler = new Handler();
                // Daily rows are appended one second after the header row, on the main thread
                // through the Handler.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        exportRows();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Builds the display grid in doInBackground and publishes it in onPostExecute; its own
     * rowCount and table fields hide the activity's until then.
     */
    public class LoadDataTask extends AsyncTask<String, String, String> {
        double total = 0;
        int rowCount = 0;
        String[][] table;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            List<DailySummary> list = dataSource.getDailySummaries();
            // The task's own rowCount and table are filled here off the main thread; onPostExecute
            // hands them to the activity, whose ReportAdapter reads them on the main thread.
            rowCount = list.size();
            // Two extra rows hold the column names and the sum; e.g. 3 days give a 5 by 4 grid
            // with sums in row 4.
            table = new String[rowCount + 2][4];
            table[0][0] = getResources().getString(R.string.s_no);
            table[0][1] = getResources().getString(R.string.s_date);
            table[0][2] = getResources().getString(R.string.s_qty);
            table[0][3] = getResources().getString(R.string.s_amount);
            int i = 1;
            int amountTotal = 0;
            for (DailySummary dailySummary : list) {
                // Whole quantities are shown without the trailing ".0"
                String qtyText = String.valueOf(dailySummary.getQuantity());
                // The limit -1 keeps an empty part after the dot; e.g. 3.0 splits into 3 and 0 and
                // shows 3, while 2.5 stays 2.5.
                String[] splitResult = String.valueOf(dailySummary.getQuantity()).split("\\.", -1);
                if (splitResult[1].equals("0")) {
                    qtyText = splitResult[0];
                }
                table[i][0] = String.valueOf(i);
                table[i][1] = dailySummary.getDate();
                table[i][2] = qtyText;
                table[i][3] = CurrencyFormatter.formatCurrency(dailySummary.getAmount());

                amountTotal = amountTotal + dailySummary.getAmount();
                total = total + dailySummary.getQuantity();
                i++;
            }

            // The quantity sum picks integer or one-decimal formatting the same way; e.g. 12.0
            // shows 12 and 7.5 shows 7.5.
            String[] splitResult = String.valueOf(total).split("\\.", -1);
            String totalText = formatDecimal(total);
            if (splitResult[1].equals("0")) {
                totalText = formatInteger(total);
            }

            // The sum row leaves the date blank and formats the amount sum like each day's amount.
            table[rowCount + 1][0] = getResources().getString(R.string.sum);
            table[rowCount + 1][1] = "";
            table[rowCount + 1][2] = totalText;
            table[rowCount + 1][3] = CurrencyFormatter.formatCurrency(amountTotal);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Transaksi.this.rowCount = rowCount;
            Transaksi.this.table = table;
            // A new adapter, built after the fields are copied, makes the table read the fresh
            // grid; 3 is passed through as the selection mode.
            mainTable.setAdapter(new ReportAdapter(getApplicationContext(), Transaksi.this, 3));
        }
    }

}
