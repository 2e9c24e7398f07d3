/*
 * A mutable summary record whose totals are doubles, unlike the int prices of single lines.
 * Setters use the stored column names and getters use English names.
 */
package app.core.model;

/**
 * One past transaction of a customer: its code, net total, quantity and date.
 */
public class HistoryItem {
    private String kodeTransaksi;
    private double totalHarga;
    private double totalQty;
    private String tanggal;

    /**
     * HistoryTransaksi uses this code both as the dialog title and as the key for loading the
     * transaction's lines.
     */
    public String getTransactionNumber() {
        return kodeTransaksi;
    }

    public void setKodeTransaksi(String kodeTransaksi) {
        this.kodeTransaksi = kodeTransaksi;
    }

    public double getPrice() {
        return totalHarga;
    }

    public void setTotalHarga(double totalHarga) {
        this.totalHarga = totalHarga;
    }

    public double getQuantity() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public String getDate() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
