/*
 * Callback reporting the selected navigation drawer entry by its index and item.
 */
package com.ralverio.project.interfaces;

import com.ralverio.project.items.nav.NavItem;

public interface NavDrawerCallback {
    void onNavigationDrawerItemSelected(int index, NavItem navItem);
}
