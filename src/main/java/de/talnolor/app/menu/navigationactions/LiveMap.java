/*
 * A preconfigured MapNavigationAction for the live map, passing "livemap" for both string
 * arguments along with its title and icon resources.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

public final class LiveMap extends MapNavigationAction {
    public static final LiveMap INSTANCE = new LiveMap();

    public LiveMap() {
        super("livemap",
                R.string.haf_nav_title_live_map,
                R.drawable.haf_menu_livemap,
                "livemap",
                "livemap");
    }

}
