/*
 * A preconfigured MapNavigationAction for traffic news, using the generic map title, icon resource
 * 0, and null where other map actions pass a string.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

public final class TrafficNews extends MapNavigationAction {

    public static final TrafficNews INSTANCE = new TrafficNews();

    public TrafficNews() {
        super("trafficnews",
                R.string.haf_nav_title_map,
                0,
                null,
                "trafficnews");
    }
}
