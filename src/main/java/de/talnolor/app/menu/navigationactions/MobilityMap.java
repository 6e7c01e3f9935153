/*
 * A preconfigured MapNavigationAction for the mobility map, combining the generic map title with
 * the location icon and "mobilitymap" for both string arguments.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

public final class MobilityMap extends MapNavigationAction {

    public static final MobilityMap INSTANCE = new MobilityMap();

    public MobilityMap() {
        super("mobilitymap",
                R.string.haf_nav_title_map,
                R.drawable.haf_menu_location,
                "mobilitymap",
                "mobilitymap");
    }
}
