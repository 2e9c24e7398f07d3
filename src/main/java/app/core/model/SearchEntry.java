package app.core.model;

/**
 * A stored customer as offered by the name autocomplete: its id and its label.
 */
public class SearchEntry {
    private int id;
    private String label;

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
