/*
 * A mutable line record filled by setters with the stored column names and read by English
 * getters: setBarangNama pairs with getName, setQty with getQuantity, setHarga with getPrice, and
 * setDiskon with getDiscount.
 */
package app.core.model;

/**
 * One line of a past transaction: name, quantity, unit price and discount percentage.
 */
public class HistoryDetail {
    private String barangNama;
    private double qty;
    private int harga;
    private int diskon;

    public String getName() {
        return barangNama;
    }

    public void setBarangNama(String barangNama) {
        this.barangNama = barangNama;
    }

    public double getQuantity() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getPrice() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public int getDiscount() {
        return diskon;
    }

    public void setDiskon(int diskon) {
        this.diskon = diskon;
    }
}
