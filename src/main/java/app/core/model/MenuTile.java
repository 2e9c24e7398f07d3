package app.core.model;

/**
 * A tile of the main screen's menu grid: an icon and its label.
 */
public class MenuTile {
    private int icon;
    private String title;

    public MenuTile(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
