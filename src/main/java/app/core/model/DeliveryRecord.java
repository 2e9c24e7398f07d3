/*
 * A mutable report row filled through setters named after the stored columns and read through
 * English getters, such as setBarangNama with getItemName or setCustomerAlamat with getAddress.
 * Price and discount stay separate, so any net amount is worked out by whoever reads them.
 */
package app.core.model;

/**
 * One sold line of a day together with its customer, for the day detail report.
 */
public class DeliveryRecord {
    /**
     * The time is held as the string it was given and is never parsed here.
     */
    private String inputTime;
    private String barangNama;
    /**
     * A double, so fractional quantities such as 0.5 are kept as they are.
     */
    private double qty;
    private int harga;
    private int diskon;
    private String customerNama;
    private String customerAlamat;
    private String customerPhone;

    public String getTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getItemName() {
        return barangNama;
    }

    public void setBarangNama(String barangNama) {
        this.barangNama = barangNama;
    }

    public double getQty() {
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

    public String getCustomerName() {
        return customerNama;
    }

    public void setCustomerNama(String customerNama) {
        this.customerNama = customerNama;
    }

    public String getAddress() {
        return customerAlamat;
    }

    public void setCustomerAlamat(String customerAlamat) {
        this.customerAlamat = customerAlamat;
    }

    public String getPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }
}
