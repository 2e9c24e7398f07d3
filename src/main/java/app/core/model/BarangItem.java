/*
 * Holds one stored item with every value set once by the constructor. The class has no setters, so
 * a changed row needs a new instance. Only some fields have getters, and the unit is read through
 * getSatuan.
 */
package app.core.model;

/**
 * One row of master_barang.
 */
public class BarangItem {
    private int id;
    private String kode;
    private String nama;
    private String keterangan;
    private int idJenis;
    private String createdAt;
    private String updatedAt;
    private int createdBy;
    private int updatedBy;
    private int harga;
    private String satuanJual;
    private int stock;

    /**
     * Twelve positional arguments, several sharing a type, so swapped values such as createdBy and
     * updatedBy, or harga and stock, still compile; callers must keep this exact order.
     */
    public BarangItem(int id, String kode, String nama, String keterangan, int idJenis, String createdAt,
                      String updatedAt, int createdBy, int updatedBy, int harga, String satuanJual, int stock) {
        this.id = id;
        this.kode = kode;
        this.nama = nama;
        this.keterangan = keterangan;
        this.idJenis = idJenis;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.harga = harga;
        this.satuanJual = satuanJual;
        this.stock = stock;
    }

    public int getId() {
        return id;
    }

    public String getKode() {
        return kode;
    }

    public String getNama() {
        return nama;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public int getIdJenis() {
        return idJenis;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getHarga() {
        return harga;
    }

    public String getSatuan() {
        return satuanJual;
    }

    public int getStock() {
        return stock;
    }
}
