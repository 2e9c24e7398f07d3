/*
 * A mutable customer row whose setters all carry a Customer prefix while the getters use short
 * English names; an id never set reads as 0, and the text fields read as null.
 */
package app.core.model;

/**
 * One row of table_customer.
 */
public class Customer {
    private int id;
    private String nama;
    private String alamat;
    private String phone;

    public int getId() {
        return id;
    }

    public void setCustomerId(int customerId) {
        this.id = customerId;
    }

    public String getName() {
        return nama;
    }

    public void setCustomerNama(String nama) {
        this.nama = nama;
    }

    public String getAddress() {
        return alamat;
    }

    public void setCustomerAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getPhone() {
        return phone;
    }

    public void setCustomerPhone(String phone) {
        this.phone = phone;
    }
}
