/*
 * A mutable profile with setNama, setAlamat and setTelp paired to getName, getAddress and
 * getPhone, while email uses English names both ways; every field is null until set.
 */
package app.data.model;

/**
 * The store profile printed at the top of every receipt.
 */
public class StoreInfo {
    private String nama;
    private String alamat;
    private String telp;
    private String email;

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getName() {
        return nama;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getAddress() {
        return alamat;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public String getPhone() {
        return telp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
