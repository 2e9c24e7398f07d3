package app.core.model;

/**
 * One row of table_customer, read and written under both the column names and plain names.
 */
public class Customer {
    private int id;
    private String nama;
    private String alamat;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return id;
    }

    public void setCustomerId(int customerId) {
        this.id = customerId;
    }

    public String getName() {
        return nama;
    }

    public void setName(String name) {
        this.nama = name;
    }

    public String getCustomerNama() {
        return nama;
    }

    public void setCustomerNama(String nama) {
        this.nama = nama;
    }

    public String getAddress() {
        return alamat;
    }

    public void setAddress(String address) {
        this.alamat = address;
    }

    public String getCustomerAlamat() {
        return alamat;
    }

    public void setCustomerAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustomerPhone() {
        return phone;
    }

    public void setCustomerPhone(String phone) {
        this.phone = phone;
    }
}
