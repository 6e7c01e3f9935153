/*
 * A preconfigured BaseNetworkMapAction for tariff maps. It shares the network-map icon, passes
 * null where Construction passes "construction", and selects the tariff group filter key.
 */
package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

public final class TariffMaps extends BaseNetworkMapAction {

    public static final TariffMaps INSTANCE = new TariffMaps();

    public TariffMaps() {
        super("tarifmaps",
                R.string.haf_nav_title_tariff,
                R.drawable.haf_menu_netzplan,
                null,
                "NETWORKMAP_GROUP_FILTER_TARIFF",
                false);
    }

}
