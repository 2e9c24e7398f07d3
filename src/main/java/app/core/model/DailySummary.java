package app.core.model;

/**
 * Sales of one day: the date as yyyy-MM-dd, the quantity sold and the net amount.
 */
public class DailySummary {
    private String tanggal;
    private double totalBarang;
    private int total;

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getDate() {
        return tanggal;
    }

    public double getQuantity() {
        return totalBarang;
    }

    public void setTotalBarang(double totalBarang) {
        this.totalBarang = totalBarang;
    }

    public int getAmount() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
