/*
 * Builds the navigation drawer's adapter from a fixed list of eight labelled rows, each with the
 * same empty-circle icon. It also defines the position constants that the activity's click handler
 * switches on.
 */
package hu.jalmetra.fiziomonitor;

import hu.jalmetra.fiziomonitor.adapter.DrawerAdapter;
import hu.jalmetra.fiziomonitor.callback.OnDrawerListener;
import hu.jalmetra.fiziomonitor.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

public class  DrawerManager {

    /**
     * Each add(index, item) inserts at the given position, so the constants must run 0, 1, 2 and
     * so on with no gaps, and must be added in increasing order. An add at an index past the
     * current size throws IndexOutOfBoundsException. Labels are read from string resources through
     * App.getInstance() at call time.
     */
    private static List<DrawerItem> getDrawerItems(){
        List<DrawerItem> items = new ArrayList<>();
        items.add(DRAWER_PROFILE, new DrawerItem(App.getInstance().getString(R.string.menu_profile), R.drawable.ic_circle_empty));
        items.add(DRAWER_STATE, new DrawerItem(App.getInstance().getString(R.string.menu_state), R.drawable.ic_circle_empty));
        items.add(DRAWER_STRESS, new DrawerItem(App.getInstance().getString(R.string.menu_stress), R.drawable.ic_circle_empty));
        items.add(DRAWER_SLEEP, new DrawerItem(App.getInstance().getString(R.string.menu_sleep), R.drawable.ic_circle_empty));
        items.add(DRAWER_FITTNESS, new DrawerItem(App.getInstance().getString(R.string.menu_fittness), R.drawable.ic_circle_empty));
        items.add(DRAWER_PHYSIOLOGICAL_PROFILE, new DrawerItem(App.getInstance().getString(R.string.physiological_profile), R.drawable.ic_circle_empty));
        items.add(DRAWER_BIO, new DrawerItem(App.getInstance().getString(R.string.menu_bio), R.drawable.ic_circle_empty));
        items.add(DRAWER_SETTINGS, new DrawerItem(App.getInstance().getString(R.string.menu_settings), R.drawable.ic_circle_empty));
        return items;
    }

    /**
     * Each call builds a fresh item list and hands it, with the listener, to a new adapter.
     */
    public static DrawerAdapter getDrawerAdapter(OnDrawerListener listener){
        return new DrawerAdapter(getDrawerItems(), listener);
    }

    /**
     * These are row positions, and each one is also the insert index in getDrawerItems. Reordering
     * them changes both the drawer order and which click case runs.
     */
    public static final int DRAWER_PROFILE = 0;
    public static final int DRAWER_STATE = 1;
    public static final int DRAWER_STRESS = 2;
    public static final int DRAWER_SLEEP = 3;
    public static final int DRAWER_FITTNESS = 4;
    public static final int DRAWER_PHYSIOLOGICAL_PROFILE = 5;
    public static final int DRAWER_BIO = 6;
    public static final int DRAWER_SETTINGS = 7;

}
