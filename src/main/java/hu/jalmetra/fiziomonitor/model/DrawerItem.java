package hu.jalmetra.fiziomonitor.model;

/**
 * One row of the navigation drawer: its title and its icon's drawable resource id.
 */
public class DrawerItem {

    private String name;
    private int icon;

    public DrawerItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
