/*
 * A mutable transaction line filled through setters whose names do not follow the fields:
 * barangNama is reached by setName and getName, harga by setPrice and getPrice, kodeTransaksi by
 * setTransactionCode and getKodeTransaksi, and satuan by setSatuan and getUnit.
 */
package app.core.model;

/**
 * One line of a transaction in table_barang.
 */
public class CartItem {
    private int id;
    private int customerId;
    private int diskon;
    private String barangNama;
    /**
     * A double, so a line may hold a fractional amount such as 2.5 of its unit.
     */
    private double qty;
    private int harga;
    /**
     * Date and time are kept as separate strings and are only written here, through
     * setInputTanggal and setInputTime.
     */
    private String inputTanggal;
    private String inputTime;
    private String kodeTransaksi;
    private String satuan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDiskon(int diskon) {
        this.diskon = diskon;
    }

    public int getDiscount() {
        return diskon;
    }

    public String getName() {
        return barangNama;
    }

    public void setName(String name) {
        this.barangNama = name;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getQuantity() {
        return qty;
    }

    public int getPrice() {
        return harga;
    }

    public void setPrice(int price) {
        this.harga = price;
    }

    public void setInputTanggal(String inputTanggal) {
        this.inputTanggal = inputTanggal;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getKodeTransaksi() {
        return kodeTransaksi;
    }

    public void setTransactionCode(String transactionCode) {
        this.kodeTransaksi = transactionCode;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    public String getUnit() {
        return satuan;
    }
}
