/*
 * Callback interface that receives the clicked drawer row's item and its position.
 */
package hu.jalmetra.fiziomonitor.callback;

import hu.jalmetra.fiziomonitor.model.DrawerItem;

public interface OnDrawerListener {
    void onDrawerItemClicked(DrawerItem item, int position);
}
