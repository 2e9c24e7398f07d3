package app.core.model;

/**
 * A row of a menu list. An entry made from a title alone is a section header.
 */
public class MenuEntry {
    private String title;
    private String description;
    private int icon;

    public MenuEntry(String title) {
        this.title = title;
    }

    public MenuEntry(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
