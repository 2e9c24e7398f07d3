package app.core.model;

/**
 * One receipt line as display texts: quantity with unit, name, unit price and line total.
 */
public class NoteItem {
    private String quantity;
    private String name;
    private String price;
    private String total;

    public NoteItem(String quantity, String name, String price, String total) {
        this.quantity = quantity;
        this.name = name;
        this.price = price;
        this.total = total;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }
}
