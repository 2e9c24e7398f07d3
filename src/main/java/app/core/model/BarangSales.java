package app.core.model;

/**
 * An item name with the quantity sold, for the top-ten chart.
 */
public class BarangSales {
    private String barangNama;
    private int qty;

    public String getName() {
        return barangNama;
    }

    public void setBarangNama(String barangNama) {
        this.barangNama = barangNama;
    }

    public int getTotal() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
