/*
 * Fixes the BaseNetworkMapAction arguments for the construction view: the string "construction"
 * twice, the network-map title and icon, the filter key NETWORKMAP_GROUP_FILTER_CONSTR and false.
 * INSTANCE provides a shared object.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

public final class Construction extends BaseNetworkMapAction {

    public static final Construction INSTANCE = new Construction();

    public Construction() {
        super("construction",
                R.string.haf_nav_title_network_map,
                R.drawable.haf_menu_netzplan,
                "construction",
                "NETWORKMAP_GROUP_FILTER_CONSTR",
                false);
    }
}
