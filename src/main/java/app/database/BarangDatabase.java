/*
 * Stores and queries a small sales dataset in an on-device SQLite database: a product master list,
 * sale lines grouped by a transaction code, customers, and goods-arrival records. As an
 * SQLiteOpenHelper, the framework creates the four tables through onCreate on first open and calls
 * onUpgrade when an older schema version is found. Each public method opens the database itself,
 * runs one query or write, and copies rows into model objects; most then close the cursor and
 * database before returning. Sale lines in table_barang point to customers through
 * barang_customer_id and to the other lines of the same sale through barang_kode_transaksi. The
 * private formatters at the end stamp dates and times, and the reports depend on those formats
 * when they read them back.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.core.model.CartItem;
import app.core.model.Customer;
import app.core.model.BarangSales;
import app.core.model.HistoryItem;
import app.core.model.HistoryDetail;
import app.core.model.BarangItem;
import app.core.model.DailySummary;
import app.core.model.DeliveryRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BarangDatabase extends SQLiteOpenHelper {

    /**
     * The database file is "database_barang" with the default cursor factory and schema version 5.
     * Raising this number is what makes the framework call onUpgrade on devices that already have
     * the file.
     */
    public BarangDatabase(Context context) {
        super(context, "database_barang", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       // Holds one row per sold line. barang_qty_new is TEXT, so a fractional quantity such as
       // "1.5" can be kept; readers either cast it to decimal in SQL or parse it as a double.
       // insertTransaction always writes barang_qty as 0, and the readers fall back to
       // barang_qty_new whenever barang_qty is 0.
       db.execSQL("CREATE TABLE IF NOT EXISTS table_barang ( " +
               "barang_id INTEGER PRIMARY KEY, " +
               "barang_customer_id INTEGER, " +
               "barang_diskon INTEGER, " +
               "barang_nama TEXT, " +
               "barang_qty INTEGER, " +
               "barang_harga INTEGER, " +
               "barang_input_tanggal TEXT, " +
               "barang_input_time TEXT, " +
               "barang_kode_transaksi TEXT, " +
               "barang_satuan TEXT, " +
               "barang_qty_new TEXT)");

       // listCustomers and getCustomerById read this table by column position (0 id, 1 name, 2
       // address, 3 phone), so the column order here must stay as it is.
       db.execSQL("CREATE TABLE IF NOT EXISTS table_customer ( " +
               "customer_id INTEGER PRIMARY KEY, " +
               "customer_nama TEXT, " +
               "customer_alamat TEXT, " +
               "customer_phone TEXT " +
               ")");

        // One row per goods arrival, written by insertArrival. Its stock column is REAL and holds
        // the quantity that arrived in that delivery, not a running total.
        db.execSQL("CREATE TABLE IF NOT EXISTS barang_datang ( " +
                "id INTEGER PRIMARY KEY, " +
                "no_po TEXT, " +
                "kode TEXT, " +
                "nama TEXT, " +
                "id_jenis INTEGER, " +
                "satuan_jual TEXT, " +
                "harga_jual INTEGER, " +
                "harga_beli INTEGER, " +
                "created_at TEXT, " +
                "created_by INTEGER, " +
                "lain_lain TEXT, " +
                "lokasi_penyimpanan TEXT, " +
                "stock REAL)");


        // The product master list. Its stock column is the running total that insertArrival
        // increases; insertProduct leaves it NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS master_barang ( " +
                "id INTEGER PRIMARY KEY, " +
                "kode TEXT, " +
                "nama TEXT, " +
                "id_jenis INTEGER, " +
                "keterangan TEXT, " +
                "created_at TEXT, " +
                "created_by INTEGER, " +
                "updated_at TEXT, " +
                "satuan_jual TEXT," +
                "harga INTEGER," +
                "stock INTEGER, " +
                "updated_by INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade only creates the two tables if they are absent, so running it on a database
        // that already has them does nothing. Existing tables are never altered here, so a column
        // added later to onCreate would not reach upgraded databases unless an ALTER is added to
        // this branch.
        if (oldVersion < newVersion) {
            db.execSQL("CREATE TABLE IF NOT EXISTS barang_datang ( " +
                    "id INTEGER PRIMARY KEY, " +
                    "no_po TEXT, " +
                    "kode TEXT, " +
                    "nama TEXT, " +
                    "id_jenis INTEGER, " +
                    "satuan_jual TEXT, " +
                    "harga_jual INTEGER, " +
                    "harga_beli INTEGER, " +
                    "created_at TEXT, " +
                    "created_by INTEGER, " +
                    "lain_lain TEXT, " +
                    "lokasi_penyimpanan TEXT, " +
                    "stock REAL)");

            db.execSQL("CREATE TABLE IF NOT EXISTS master_barang ( " +
                    "id INTEGER PRIMARY KEY, " +
                    "kode TEXT, " +
                    "nama TEXT, " +
                    "id_jenis INTEGER, " +
                    "keterangan TEXT, " +
                    "created_at TEXT, " +
                    "created_by INTEGER, " +
                    "updated_at TEXT, " +
                    "satuan_jual TEXT," +
                    "harga INTEGER," +
                    "stock INTEGER, " +
                    "updated_by INTEGER )");
        }
    }




    /**
     * Returns every master product in table order, reading all twelve columns by name into
     * BarangItem. An empty table gives an empty list.
     */
    public List<BarangItem> getAllProducts() {
        List<BarangItem> productList = new ArrayList<BarangItem>();
        String query = "select * from master_barang";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        // moveToNext starts before the first row, so each row is visited once and an empty cursor
        // skips the loop entirely.
        while (cursor.moveToNext()) {
            BarangItem barangItem = new BarangItem(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("nama")),
                    cursor.getString(cursor.getColumnIndex("keterangan")),
                    cursor.getInt(cursor.getColumnIndex("id_jenis")),
                    cursor.getString(cursor.getColumnIndex("created_at")),
                    cursor.getString(cursor.getColumnIndex("updated_at")),
                    cursor.getInt(cursor.getColumnIndex("created_by")),
                    cursor.getInt(cursor.getColumnIndex("updated_by")),
                    cursor.getInt(cursor.getColumnIndex("harga")),
                    cursor.getString(cursor.getColumnIndex("satuan_jual")),
                    cursor.getInt(cursor.getColumnIndex("stock")));
            productList.add(barangItem);

        }
        cursor.close();
        db.close();
        return productList;
    }

    /**
     * Uses the same column mapping as getAllProducts but filters by a LIKE on nama. SQLite's LIKE
     * ignores case for ASCII letters by default, and a % or _ inside nama also acts as a wildcard.
     */
    public List<BarangItem> searchProducts(String nama) {
        List<BarangItem> productList = new ArrayList<BarangItem>();
        String query = "select * from master_barang where nama like ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // Substring match on nama. An empty nama matches every row with a non-null nama.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + nama + "%"});
        while (cursor.moveToNext()) {
            BarangItem barangItem = new BarangItem(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("nama")),
                    cursor.getString(cursor.getColumnIndex("keterangan")),
                    cursor.getInt(cursor.getColumnIndex("id_jenis")),
                    cursor.getString(cursor.getColumnIndex("created_at")),
                    cursor.getString(cursor.getColumnIndex("updated_at")),
                    cursor.getInt(cursor.getColumnIndex("created_by")),
                    cursor.getInt(cursor.getColumnIndex("updated_by")),
                    cursor.getInt(cursor.getColumnIndex("harga")),
                    cursor.getString(cursor.getColumnIndex("satuan_jual")),
                    cursor.getInt(cursor.getColumnIndex("stock")));
            productList.add(barangItem);

        }
        cursor.close();
        db.close();
        return productList;
    }

    /**
     * Looks up one product by primary key with query() and LIMIT 1. Returns null when no row has
     * this id.
     */
    public BarangItem getProductById(int id) {
        BarangItem barangItem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = new String[]{"id", "kode", "nama", "keterangan",
                "id_jenis", "created_at", "updated_at", "created_by", "updated_by",
                "harga", "satuan_jual", "stock"}; // Add all required columns
        String selection = "id= ?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        String limit = "1";
        final Cursor cursor = db.query(false, "master_barang", columns, selection, selectionArgs, null, null, null, limit);

        if (cursor.moveToFirst()) {
            barangItem = new BarangItem(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("nama")),
                    cursor.getString(cursor.getColumnIndex("keterangan")),
                    cursor.getInt(cursor.getColumnIndex("id_jenis")),
                    cursor.getString(cursor.getColumnIndex("created_at")),
                    cursor.getString(cursor.getColumnIndex("updated_at")),
                    cursor.getInt(cursor.getColumnIndex("created_by")),
                    cursor.getInt(cursor.getColumnIndex("updated_by")),
                    cursor.getInt(cursor.getColumnIndex("harga")),
                    cursor.getString(cursor.getColumnIndex("satuan_jual")),
                    cursor.getInt(cursor.getColumnIndex("stock")));
        }
        db.close();
        cursor.close();

        return barangItem;
    }


    /**
     * Finds a price by exact name: first in master_barang with the name trimmed, then, if that
     * gives 0, in the newest sale line with the untrimmed name. Example: for "Gula " the master
     * lookup uses "Gula"; if that row has harga 12000, 12000 is returned. If there is no master
     * row, or its harga is 0, the newest table_barang row named exactly "Gula " supplies
     * barang_harga. If neither lookup matches, 0 is returned.
     */
    public int getPriceByName(String name) {
        int harga =0;
        String query = "select * from master_barang where nama = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{name.trim()});
        // The count is checked first because an empty cursor has no row to position on and read
        // from.
        if (cursor.getCount() != 0) {
            if (cursor != null) {
                cursor.moveToFirst();
            }

            harga = cursor.getInt(cursor.getColumnIndex("harga"));
        }
        cursor.close();

            // A result of 0 is treated as "no price", whether the master row is missing or
            // actually stores 0.
            if (harga== 0) {
                // fall back to the last recorded transaction price
                String[] columns = new String[]{"barang_harga", "barang_id"};
                String selection = "barang_nama= ?";
                String[] selectionArgs = new String[]{name};
                String limit = "1";

                // Newest row first, so LIMIT 1 gives the last recorded price.
                final Cursor cursor_barang = db.query(false, "table_barang", columns, selection, selectionArgs, null, null, "barang_id desc", limit);

                if (cursor_barang.moveToFirst()) {
                    harga = cursor_barang.getInt(cursor_barang.getColumnIndex("barang_harga"));
                }
                db.close();
                cursor_barang.close();
            }

        return harga;
    }



    /**
     * Counts master rows whose nama equals barangName exactly. The = comparison uses SQLite's
     * default binary collation, so it is case-sensitive. insertProduct relies on this count to
     * skip names that are already present.
     */
    public int countProductsByName(String barangName) {
        int count = 0;
        String query = "select * from master_barang where nama = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{barangName});
        count = cursor.getCount();


        cursor.close();
        db.close();

        return count;
    }


    public List<BarangSales> getTopSellingItems() {
    //query untuk mengurutkan barang yang paling banyak terjual
        List<BarangSales> topSellingItems = new ArrayList<>();
        // Sums barang_qty_new per product name and keeps the ten largest totals. SQLite converts
        // the TEXT quantities to numbers for sum(), and getInt then drops any fraction; for
        // example, lines "2.5" and "1" sum to 3.5 and are read as 3.
        String query = "select barang_nama, sum(barang_qty_new) from table_barang GROUP BY barang_nama order by sum(barang_qty_new) desc limit 10";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            BarangSales barangSales = new BarangSales();
            String barangNama = cursor.getString(0);
            int qty = cursor.getInt(1);
            barangSales.setBarangNama(barangNama);
            barangSales.setQty(qty);
            topSellingItems.add(barangSales);
        }
        cursor.close();
        db.close();
        return topSellingItems;
    }



    /**
     * Total value of all sale lines as quantity times price, with discounts ignored. Example:
     * lines ("2", 5000) and ("1.5", 4000) give 10000 + 6000 = 16000. On an empty table sum()
     * returns NULL, which getDouble reads as 0.
     */
    public double getTotalValue() {
        double totalValue = 0;
        String query = "select sum((cast(barang_qty_new as decimal)*barang_harga)) as total from table_barang";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            totalValue = cursor.getDouble(0);
        }
        cursor.close();
        db.close();
        return totalValue;
    }

    /**
     * Adds a cart item to the master list unless a product with the same trimmed name already
     * exists, in which case it returns 0. Otherwise it returns the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public long insertProduct(CartItem cartItem) {
        // skip products whose name already exists in the master list
        if (countProductsByName(cartItem.getName().trim()) != 0) {
            return 0;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // kode is the current time as a twelve-digit yyyyMMddHHmm string, so products added within
        // the same minute get the same kode.
        values.put("kode", formatCodeTimestamp());
        values.put("nama", cartItem.getName());
        // id_jenis, created_by and updated_by are fixed to "1". keterangan and stock are left
        // NULL; insertArrival counts a NULL stock as 0.
        values.put("id_jenis", "1");
        values.put("satuan_jual", cartItem.getUnit());
        values.put("harga", cartItem.getPrice());
        values.put("created_by", "1");
        values.put("created_at", formatDateTime());
        values.put("updated_by", "1");
        values.put("updated_at", formatDateTime());
        long id = db.insert("master_barang", null, values);
        db.close();
        values.clear();
        return id;
    }

    /**
     * Overwrites the editable columns of the row matching the item's id and stamps updated_at with
     * the current time. created_at, created_by and stock are left unchanged. Returns the number of
     * rows changed, which is 0 when no row has that id.
     */
    public int updateProduct(BarangItem barangItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kode", barangItem.getKode());
        values.put("nama", barangItem.getNama());
        values.put("keterangan", barangItem.getKeterangan());
        values.put("id_jenis", barangItem.getIdJenis());
        values.put("satuan_jual", barangItem.getSatuan());
        values.put("harga", barangItem.getHarga());
        values.put("updated_by", "1");
        values.put("updated_at", formatDateTime());
        return db.update("master_barang", values,  "id = ?", new String[]{String.valueOf(barangItem.getId())});
    }

    /**
     * Returns the trimmed name of every master product, skipping NULL names. Duplicates are kept.
     */
    public List<String> getBarangNames() {
    //method untuk mengambil nama barang
        List<String> barangNames = new ArrayList<>();
        String query = "select * from master_barang";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Log.e("DatabaseClass.class", "get barang 1");
        while (cursor.moveToNext()) {
            String barangName = cursor.getString(cursor.getColumnIndex("nama"));
            if (barangName != null) {
                barangNames.add(barangName.trim());
            }
        }
        cursor.close();
        db.close();
        return barangNames;
    }

    public List<String> getDistinctBarangNames() {
        List<String> barangNames = new ArrayList<>();
        // Combines the names that appear in sales with the names in the master list. UNION and the
        // outer GROUP BY drop exact duplicates only; trimming happens afterwards in Java. So
        // "Gula" and "Gula " survive as two rows and both come back as "Gula".
        String query = "select barang_nama from (select barang_nama from table_barang GROUP BY barang_nama UNION select nama as barang_nama from master_barang) a group by barang_nama";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Log.e("DatabaseClass.class", "get barang 1");
        while (cursor.moveToNext()) {
            String barangName = cursor.getString(cursor.getColumnIndex("barang_nama"));
            if (barangName != null) {
                barangNames.add(barangName.trim());
            }
        }
        cursor.close();
        db.close();
        return barangNames;
    }

    /**
     * customer_id is left out, so SQLite assigns the next rowid. Returns that id, or -1 if the
     * insert fails.
     */
    public long insertCustomer(Customer customer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("customer_nama", customer.getName());
        values.put("customer_alamat", customer.getAddress());
        values.put("customer_phone", customer.getPhone());
        long id = db.insert("table_customer", null, values);
        db.close();
        values.clear();
        return id;
    }

    /**
     * Writes name, address and phone to the row whose customer_id equals customer.getId(). Returns
     * the number of rows changed.
     */
    public int updateCustomer(Customer customer) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("customer_nama", customer.getName());
        cv.put("customer_alamat", customer.getAddress());
        cv.put("customer_phone", customer.getPhone());

        return db.update("table_customer", cv, "customer_id=?", new String[]{String.valueOf(customer.getId())});

    }

    /**
     * Records one sale line stamped with the current date (dd-MM-yyyy) and time. The real quantity
     * goes into barang_qty_new while barang_qty is fixed to 0; this is the case the readers detect
     * before parsing barang_qty_new. getDailySummaries and getDeliveryRecordsByDate depend on the
     * date format used here.
     */
    public long insertTransaction(CartItem transaction) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("barang_nama", transaction.getName());
        values.put("barang_customer_id", transaction.getCustomerId());
        values.put("barang_qty", 0);
        values.put("barang_diskon",transaction.getDiscount());
        values.put("barang_harga", transaction.getPrice());
        values.put("barang_input_tanggal", formatDate());
        values.put("barang_input_time", formatTime());
        values.put("barang_kode_transaksi", transaction.getKodeTransaksi());
        values.put("barang_satuan", transaction.getUnit());
        values.put("barang_qty_new", transaction.getQuantity());
        long id = db.insert("table_barang", null, values);
        db.close();
        values.clear();
        return id;
    }

    /**
     * Changes only the name, quantity and price of the line with the item's id. Customer,
     * discount, transaction code and timestamps are kept. Returns the number of rows changed.
     */
    public long updateTransaction(CartItem transaction) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("barang_nama", transaction.getName());
        values.put("barang_qty_new", transaction.getQuantity());
        values.put("barang_harga", transaction.getPrice());
        return db.update("table_barang", values,  "barang_id = "+transaction.getId(), null);
    }

    /**
     * Reads columns by position, so it depends on the column order of table_customer in onCreate.
     */
    public List<Customer> listCustomers() {
        List<Customer> customers = new ArrayList();
        String query = "select * from table_customer";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery( query,null );
        while( cursor.moveToNext() ) {
            Customer customer = new Customer();
            customer.setCustomerId(cursor.getInt(0));
            customer.setCustomerNama(cursor.getString(1));
            customer.setCustomerAlamat(cursor.getString(2));
            customer.setCustomerPhone(cursor.getString(3));
            customers.add(customer);
        }
        cursor.close();
        database.close();
        return customers;
    }

    /**
     * Matches one keyword as a substring of name, phone or address. A row that matches in several
     * fields is still returned only once.
     */
    public List<Customer> searchCustomers(String keyword) {
        List<Customer> customers = new ArrayList();
        String query = "select * from table_customer where customer_nama like ? or customer_phone like ?" +
                " or customer_alamat like ?";
        String pattern = "%" + keyword + "%";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery( query, new String[]{pattern, pattern, pattern} );
        while( cursor.moveToNext() ) {
            Customer customer = new Customer();
            customer.setCustomerId(cursor.getInt(cursor.getColumnIndex("customer_id")));
            customer.setCustomerNama(cursor.getString(cursor.getColumnIndex("customer_nama")));
            customer.setCustomerAlamat(cursor.getString(cursor.getColumnIndex("customer_alamat")));
            customer.setCustomerPhone(cursor.getString(cursor.getColumnIndex("customer_phone")));
            customers.add(customer);
        }
        cursor.close();
        database.close();
        return customers;
    }

    public List<Customer> getSortedCustomers() {
        List<Customer> customersList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // ORDER BY uses SQLite's default binary collation, so names starting with an uppercase
        // letter sort before names starting with a lowercase letter.
        String query = "select * from table_customer ORDER BY customer_nama";
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            Customer customer = new Customer();
            customer.setCustomerId(cursor.getInt(cursor.getColumnIndex("customer_id")));
            customer.setCustomerNama(cursor.getString(cursor.getColumnIndex("customer_nama")));
            customer.setCustomerAlamat(cursor.getString(cursor.getColumnIndex("customer_alamat")));
            customer.setCustomerPhone(cursor.getString(cursor.getColumnIndex("customer_phone")));
            customersList.add(customer);
        }

        cursor.close();
        db.close();

        return customersList;
    }

    public List<CartItem> getTransactionsById(int transactionId) {
        List<CartItem> transactions = new ArrayList<>();

        // Filters on barang_id, so the list has at most one item.
        String query = "select * from table_barang where barang_id = "+transactionId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            CartItem transaction = new CartItem();
            transaction.setId(cursor.getInt(0));
            transaction.setCustomerId(cursor.getInt(1));
            transaction.setDiskon(cursor.getInt(2));
            transaction.setName(cursor.getString(3));
            // Column positions 0 to 7 follow the create order of table_barang. A nonzero
            // barang_qty is used as the quantity; otherwise the barang_qty_new text is parsed, so
            // "1.5" gives 1.5. A NULL or non-numeric barang_qty_new makes parseDouble throw.
            if (cursor.getInt(4) != 0) {
                transaction.setQty(cursor.getInt(4));
            } else {
                transaction.setQty(Double.parseDouble(cursor.getString(cursor.getColumnIndex("barang_qty_new"))));
            }
            transaction.setPrice(cursor.getInt(5));
            transaction.setInputTanggal(cursor.getString(6));
            transaction.setInputTime(cursor.getString(7));
            transaction.setSatuan(cursor.getString(cursor.getColumnIndex("barang_satuan")));
            transactions.add(transaction);
        }

        cursor.close();
        db.close();

        return transactions;
    }

    /**
     * customer_id is the primary key, so the list holds at most one customer, and it is empty when
     * the id is unknown.
     */
    public List<Customer> getCustomerById(long customer_id) {
        List<Customer> customers = new ArrayList();
        String query = "select * from table_customer where customer_id = " +customer_id;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery( query,null );
        while( cursor.moveToNext() ) {
            Customer customer = new Customer();
            customer.setCustomerId(cursor.getInt(0));
            customer.setCustomerNama(cursor.getString(1));
            customer.setCustomerAlamat(cursor.getString(2));
            customer.setCustomerPhone(cursor.getString(3));
            customers.add(customer);
        }
        cursor.close();
        database.close();
        return customers;
    }

    /**
     * Returns every line that shares one transaction code, which is the full cart of one sale.
     * Rows are mapped the same way as in getTransactionsById.
     */
    public List<CartItem> getTransactionsByCode(String code) {
        List<CartItem> transactions = new ArrayList<>();

        String query = "select * from table_barang where barang_kode_transaksi = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{code});

        while (cursor.moveToNext()) {
            CartItem transaction = new CartItem();
            transaction.setId(cursor.getInt(0));
            transaction.setCustomerId(cursor.getInt(1));
            transaction.setDiskon(cursor.getInt(2));
            transaction.setName(cursor.getString(3));
            if (cursor.getInt(4) != 0) {
                transaction.setQty(cursor.getInt(4));
            } else {
                transaction.setQty(Double.parseDouble(cursor.getString(cursor.getColumnIndex("barang_qty_new"))));
            }
            transaction.setPrice(cursor.getInt(5));
            transaction.setInputTanggal(cursor.getString(6));
            transaction.setInputTime(cursor.getString(7));
            transaction.setSatuan(cursor.getString(cursor.getColumnIndex("barang_satuan")));
            transactions.add(transaction);
        }

        cursor.close();
        db.close();

        return transactions;
    }


    public List<HistoryDetail> getItemsByTransactionCode(String transactionCode) {
        List<HistoryDetail> itemsList = new ArrayList<>();

        // A lighter view of the lines in one transaction. getDouble on barang_qty_new turns the
        // text "1.5" into 1.5.
        String query = "select barang_nama,barang_qty_new,barang_harga, barang_diskon from table_barang where barang_kode_transaksi = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{transactionCode});

        while (cursor.moveToNext()) {
            HistoryDetail detail = new HistoryDetail();
            detail.setBarangNama(cursor.getString(0));
            detail.setQty(cursor.getDouble(1));
            detail.setHarga(cursor.getInt(2));
            detail.setDiskon(cursor.getInt(3));
            itemsList.add(detail);
        }

        cursor.close();
        db.close();

        return itemsList;
    }


    public List<HistoryItem> getTransactionSummaries(int customer_id) {
        List<HistoryItem> transactionsList = new ArrayList<>();

        // One row per transaction code for a customer. Each line is valued as qty × (harga −
        // harga×diskon/100), where the division is integer division because both operands are
        // integers. Example: harga 4999 and diskon 10 give 49990/100 = 499, a unit price of 4500,
        // and qty "2" makes 9000. Codes are ordered descending as text, and barang_input_tanggal
        // comes from one of the rows in each group.
        String query = "select barang_kode_transaksi, sum(cast(barang_qty_new as decimal)*(barang_harga-((barang_harga * barang_diskon)/100))) as harga, sum(barang_qty_new) as qty, barang_input_tanggal from table_barang where barang_customer_id = "+customer_id+" group by barang_kode_transaksi order by barang_kode_transaksi desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);



        while (cursor.moveToNext()) {
            // The log prints the total truncated to an int, while the stored value is read with
            // getDouble.
            Log.e("DatabaseClass.class", "total harga => " + cursor.getInt(1));
            HistoryItem item = new HistoryItem();
            item.setKodeTransaksi(cursor.getString(0));
            item.setTotalHarga(cursor.getDouble(1));
            item.setTotalQty(cursor.getDouble(2));
            item.setTanggal(cursor.getString(3));
            transactionsList.add(item);
        }

        cursor.close();
        db.close();

        return transactionsList;
    }


    public void deleteTransaction(long transaction_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes a single sale line by its id; other lines of the same transaction stay.
        db.delete("table_barang", "barang_id = ?", new String[]{String.valueOf(transaction_id)});
        db.close();
    }

    public void deleteTransactionsByCode(String code) {
        SQLiteDatabase db = this.getWritableDatabase();
         // Removes every line that carries this transaction code, which deletes the whole sale.
         db.delete("table_barang", "barang_kode_transaksi = ?", new String[]{code});
        db.close();
    }

    public void deleteAllTransactions() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties table_barang. Customers, master products and arrivals are not touched.
        db.delete("table_barang",null,null);
        db.close();
    }

    public List<DailySummary> getDailySummaries() {
        List<DailySummary> dailySummaries = new ArrayList<>();

        // Groups sale lines by their dd-MM-yyyy date and returns each day's quantity and
        // discounted value, using the same per-line formula as getTransactionSummaries. Lines
        // written by insertTransaction have barang_qty 0, so they take the branches built on
        // barang_qty_new.
        String query = "select barang_input_tanggal, case barang_qty when 0 then sum(cast(barang_qty_new as decimal)) else sum(barang_qty) end as barang_qty, case barang_qty when 0 then sum(cast(barang_qty_new as decimal)*(barang_harga-((barang_harga * barang_diskon)/100))) else sum(barang_qty*(barang_harga-((barang_harga * barang_diskon)/100))) end as total from table_barang group by barang_input_tanggal";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {
            DailySummary dailySummary = new DailySummary();
            // stored as dd-MM-yyyy, reversed to yyyy-MM-dd
            String[] parts =  cursor.getString(0).split("-",-1);
            dailySummary.setTanggal(parts[2]+"-"+parts[1]+"-"+parts[0]);
            dailySummary.setTotalBarang(cursor.getDouble(1));
            // getInt drops any fraction of the day's total, so 1234.5 is read as 1234.
            dailySummary.setTotal(cursor.getInt(2));
            dailySummaries.add(dailySummary);
            Log.i("DatabaseClass.class", "total "+cursor.getDouble(1));

        }
        cursor.close();
        db.close();
        // Comparing d2 against d1 reverses the natural order of getDate(), so the list ends up in
        // descending order.
        Collections.sort(dailySummaries, new Comparator<DailySummary>() {
            @Override
            public int compare(DailySummary d1, DailySummary d2) {
                return d2.getDate().compareTo(d1.getDate());
            }
        });
        return dailySummaries;
    }


    public List<DeliveryRecord> getDeliveryRecordsByDate(String date){

        // The argument is split on '-' and its three parts are reversed to match the stored
        // dd-MM-yyyy, so a yyyy-MM-dd input is turned into dd-MM-yyyy. An input with fewer than
        // three parts throws ArrayIndexOutOfBoundsException.
        String[] parts =  date.split("-",-1);
        String tanggal = parts[2]+"-"+parts[1]+"-"+parts[0];

        List<DeliveryRecord> deliveryRecords = new ArrayList<>();

        // The left join keeps sale lines that have no matching customer; for those lines the
        // customer name, address and phone come back null.
        String selectQuery = "SELECT  * FROM table_barang tb left join table_customer tc on tc.customer_id=tb.barang_customer_id where tb.barang_input_tanggal=?";


        Log.e("DatabaseLokasi", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{tanggal});

        DeliveryRecord deliveryRecord;
        if (cursor.moveToFirst()) {
            do {
                deliveryRecord = new DeliveryRecord();
                deliveryRecord.setInputTime(cursor.getString(cursor.getColumnIndex("barang_input_time")));
                deliveryRecord.setBarangNama(cursor.getString(cursor.getColumnIndex("barang_nama")));
                // barang_qty_new is parsed from text, so "2" gives 2.0. A NULL or non-numeric
                // value makes Double.valueOf throw.
                deliveryRecord.setQty(Double.valueOf(cursor.getString(cursor.getColumnIndex("barang_qty_new"))));
                deliveryRecord.setHarga(cursor.getInt(cursor.getColumnIndex("barang_harga")));
                deliveryRecord.setCustomerNama(cursor.getString(cursor.getColumnIndex("customer_nama")));
                deliveryRecord.setCustomerAlamat(cursor.getString(cursor.getColumnIndex("customer_alamat")));
                deliveryRecord.setCustomerPhone(cursor.getString(cursor.getColumnIndex("customer_phone")));
                deliveryRecord.setDiskon(cursor.getInt(cursor.getColumnIndex("barang_diskon")));

                deliveryRecords.add(deliveryRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return deliveryRecords;
    }


    /**
     * Unlike insertProduct, this adds a product without checking for an existing name. It takes
     * kode, keterangan and created_by from the item, and stamps both created_at and updated_at
     * with the current time.
     */
    public long insertProductRecord(BarangItem barangItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("kode", barangItem.getKode());
        values.put("nama", barangItem.getNama());
        values.put("keterangan", barangItem.getKeterangan());
        values.put("id_jenis", barangItem.getIdJenis());
        values.put("satuan_jual", barangItem.getSatuan());
        values.put("harga", barangItem.getHarga());
        values.put("created_by", barangItem.getCreatedBy());
        values.put("created_at", formatDateTime());
        values.put("updated_by", "1");
        values.put("updated_at", formatDateTime());

        long id = db.insert("master_barang", null, values);
        db.close();
        values.clear();
        return id;
    }

    /**
     * Records a goods arrival of the item and adds its quantity to the item's stock.
     */
    public void insertArrival(BarangItem barangItem, double qty, int hargaBeli) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The arrival row copies the product's fields, stores the product's harga as harga_jual
        // and the given hargaBeli as harga_beli, fixes created_by at 1, and records qty as stock.
        // no_po, lain_lain and lokasi_penyimpanan stay NULL.
        db.execSQL("insert into barang_datang (kode, nama, id_jenis, satuan_jual, harga_jual, harga_beli, created_at, created_by, stock) values (?, ?, ?, ?, ?, ?, ?, 1, ?)",
                new Object[]{barangItem.getKode(), barangItem.getNama(), barangItem.getIdJenis(), barangItem.getSatuan(), barangItem.getHarga(), hargaBeli, formatDateTime(), qty});
        // ifnull counts a NULL stock as 0: a product with no stock value that receives an arrival
        // of 2 ends up with a stock of 2.
        db.execSQL("update master_barang set stock = ifnull(stock, 0) + ? where id = ?", new Object[]{qty, barangItem.getId()});
        db.close();
    }

    public BarangItem findProduct(String nama) {
        BarangItem barangItem = null;

        // The same substring pattern is tried against both the name and the product code.
        String query = "select * from master_barang where nama like ? or kode like ?";
        String pattern = "%" + nama + "%";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{pattern, pattern});

        // With no match, null is returned. The first matching row by name or kode substring is
        // used.
        if (cursor.moveToFirst()) {
            barangItem = new BarangItem(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("kode")),
                    cursor.getString(cursor.getColumnIndex("nama")),
                    cursor.getString(cursor.getColumnIndex("keterangan")),
                    cursor.getInt(cursor.getColumnIndex("id_jenis")),
                    cursor.getString(cursor.getColumnIndex("created_at")),
                    cursor.getString(cursor.getColumnIndex("updated_at")),
                    cursor.getInt(cursor.getColumnIndex("created_by")),
                    cursor.getInt(cursor.getColumnIndex("updated_by")),
                    cursor.getInt(cursor.getColumnIndex("harga")),
                    cursor.getString(cursor.getColumnIndex("satuan_jual")),
                    cursor.getInt(cursor.getColumnIndex("stock")));
        }
        cursor.close();
        db.close();
        return barangItem;

    }
    /**
     * Used for created_at and updated_at in master_barang and barang_datang. A new formatter is
     * built on each call.
     */
    private String formatDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Produces barang_input_tanggal. getDailySummaries and getDeliveryRecordsByDate split this
     * value on '-' and rely on the day-month-year part order.
     */
    private String formatDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * The minute-resolution yyyyMMddHHmm string that insertProduct stores as the product kode.
     */
    private String formatCodeTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Produces barang_input_time, which getDeliveryRecordsByDate returns as each record's input
     * time.
     */
    private String formatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }


}
