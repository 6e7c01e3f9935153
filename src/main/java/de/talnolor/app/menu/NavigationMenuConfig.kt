/*
 * Each entry's priority comes from its place in the builder's list, as (number of earlier items +
 * 1) * 10, so inserting a line shifts every entry after it. NavigationActionProvider runs
 * sideDrawer and then bottomNavigation on one shared builder. It keeps only the action entries and
 * maps each tag to its class name, resolving names without a dot in the navigationactions package.
 */
package de.talnolor.app.menu

import de.talnolor.android.R

/*
 * The entries of the side drawer and the bottom bar. Each entry names its navigation action by
 * class (see NavigationActionProvider), so it stays in the menu while its screen is still missing
 * from the build.
 */

fun sideDrawer(builder: NavigationMenuBuilder) = with(builder) {
    // As the first item of a fresh builder this entry gets priority (0 + 1) * 10 = 10. Each later
    // item, headlines and dividers included, adds ten.
    action("home", "Home") { title = R.string.haf_nav_title_home; icon = R.drawable.haf_menu_home }
    // LinkHandler opens the trip planner through the tag connection. The bottom bar repeats this
    // tag with the same class, so the provider's tag map resolves it the same way, whichever of
    // the two pairs it keeps.
    action("connection", "ConnectionSearch") { title = R.string.haf_nav_title_planner; icon = R.drawable.haf_menu_planner }
    // LinkHandler.dispatchRequest looks up the tag departure to show the station board it builds.
    action("departure", "StationTable") { title = R.string.haf_nav_title_timetable; icon = R.drawable.haf_menu_timetable }
    action("nearby", "NearbyStops") { title = R.string.haf_nearby_stations; icon = R.drawable.haf_loc_station }
    action("my_train", "MyTrain") { title = R.string.haf_nav_title_mytrain; icon = R.drawable.haf_menu_mytrain }
    action("favorites", "Favorites") { title = R.string.haf_nav_title_favorites; icon = R.drawable.haf_menu_favorites }
    action("saved_connections", "SavedConnections") { title = R.string.haf_nav_title_saved_connections; icon = R.drawable.haf_menu_tripmap }
    action("editTakeMe", "EditTakeMeThere") { title = R.string.haf_nav_title_edit_take_me; icon = R.drawable.haf_menu_favorites }
    action("trainsearch", "TrainSearch") { title = R.string.haf_nav_title_trainsearch; icon = R.drawable.haf_menu_trainsearch }
    action("departure_qrcode", "DepartureQR") { title = R.string.haf_nav_title_qr; icon = R.drawable.haf_menu_qr }
    // Push shows the badge of unread push messages.
    action("push", "Push") { title = R.string.haf_nav_title_alerts; icon = R.drawable.haf_menu_push; marker = true }
    action("news", "News") { title = R.string.haf_nav_title_news; icon = R.drawable.haf_menu_rss }
    action("turin_news", "TurinNews") { title = R.string.haf_turin_nav_title_news; icon = R.drawable.haf_menu_rss }
    action("events", "Events") { title = R.string.haf_nav_title_events; icon = R.drawable.haf_menu_event }
    action("ontime", "OnTime") { title = R.string.haf_nav_title_ontime; icon = R.drawable.haf_menu_ontime }
    // Headlines use up a priority slot but are dropped from the provider's tag map, so they never
    // resolve to an action. The next entry, networkmaps, follows 16 earlier items and gets
    // priority (16 + 1) * 10 = 170.
    headline("maps", R.string.haf_nav_title_map)
    action("networkmaps", "NetworkMaps") { title = R.string.haf_nav_title_network_map; icon = R.drawable.haf_menu_netzplan }
    action("tarifmaps", "TariffMaps") { title = R.string.haf_nav_title_tariff; icon = R.drawable.haf_menu_netzplan }
    action("construction", "Construction") { title = R.string.haf_traffic_situation; icon = R.drawable.haf_menu_netzplan }
    action("livemap", "LiveMap") { title = R.string.haf_nav_title_live_map; icon = R.drawable.haf_menu_livemap }
    // MoreScreenMap carries its own tag, more_mobilitymap, so a lookup of mobilitymap finds this
    // entry's class through the menu map first.
    action("mobilitymap", "MobilityMap") { title = R.string.haf_nav_title_map; icon = R.drawable.haf_menu_location }
    action("trafficnews", "TrafficNews") { title = R.string.haf_traffic_situation; icon = R.drawable.haf_menu_location }
    headline("tickets", R.string.haf_nav_title_tickets)
    action("ticket_shop", "TicketShop") { title = R.string.haf_nav_title_tickets; icon = R.drawable.haf_menu_tickets }
    action("webview_ticket_shop", "TicketWeb") { title = R.string.haf_nav_title_tickets; icon = R.drawable.haf_menu_tickets }
    action("ticket_list", "TicketList") { title = R.string.haf_nav_title_my_tickets; icon = R.drawable.haf_menu_tickets }
    action("xbook", "XBook") { title = R.string.haf_nav_title_xbook; icon = R.drawable.haf_menu_location }
    action("tariffsearch", "TariffSearch") { title = R.string.haf_nav_title_tariffsearch; icon = R.drawable.haf_menu_tickets }
    action("trm_content", "TrmContent") { title = R.string.haf_nav_title_trm_content; icon = R.drawable.haf_menu_info }
    headline("kids", R.string.haf_nav_title_kidsapp_favorites)
    action("kidsapp_onboarding", "KidsOnboarding") { title = R.string.haf_nav_title_planner; icon = R.drawable.haf_menu_planner }
    action("kidsapp_connection", "KidsConnection") { title = R.string.haf_nav_title_planner; icon = R.drawable.haf_menu_planner }
    action("kidsapp_favorites", "KidsFavorites") { title = R.string.haf_nav_title_kidsapp_favorites; icon = R.drawable.haf_menu_favorites }
    action("kidsapp_conn_options", "KidsConnectionOptions") { title = R.string.haf_nav_title_settings; icon = R.drawable.haf_menu_settings }
    // Dividers, like headlines, take a slot without an action. In a fresh builder this one follows
    // 34 items and sits at priority 350.
    divider("divider_account")
    action("login", "Login") { title = R.string.haf_nav_title_login; icon = R.drawable.haf_menu_settings }
    action("logout", "Logout") { title = R.string.haf_nav_title_logout; icon = R.drawable.haf_menu_settings }
    action("emergency_contacts", "EmergencyContacts") { title = R.string.haf_nav_title_helpers; icon = R.drawable.haf_menu_settings }
    divider("divider_app")
    // Settings and Info are also listed by class on the more screen, and actionOf caches each
    // class once, so both places share one action object.
    action("settings", "Settings") { title = R.string.haf_nav_title_settings; icon = R.drawable.haf_menu_settings }
    action("info", "Info") { title = R.string.haf_nav_title_imprint; icon = R.drawable.haf_menu_impressum }
    action("tutorial", "Tutorial") { title = R.string.haf_nav_title_tutorial; icon = R.drawable.haf_menu_tutorial }
    action("privacy", "Privacy") { title = R.string.haf_nav_title_privacy; icon = R.drawable.haf_menu_privacy }
    action("faq", "Faq") { title = R.string.haf_nav_title_faq; icon = R.drawable.haf_menu_info }
    // The last side drawer entry is the 45th item, priority 450 in a fresh builder.
    action("msp_support", "MSPSupport") { title = R.string.haf_nav_title_msp_support; icon = R.drawable.haf_menu_info }
}

/**
 * Because the provider runs this right after sideDrawer on the same builder, home lands here at
 * priority (45 + 1) * 10 = 460 rather than 10.
 */
fun bottomNavigation(builder: NavigationMenuBuilder) = with(builder) {
    action("home", "Home") { title = R.string.haf_nav_title_home; icon = R.drawable.haf_menu_home }
    action("connection", "ConnectionSearch") { title = R.string.haf_nav_title_planner; icon = R.drawable.haf_menu_planner }
    action("departure", "StationTable") { title = R.string.haf_nav_title_timetable; icon = R.drawable.haf_menu_timetable }
    action("favorites", "Favorites") { title = R.string.haf_nav_title_favorites; icon = R.drawable.haf_menu_favorites }
    // Tags found in neither menu are searched by the provider among the more screen's action
    // classes instead, comparing each loaded action's own tag.
    action("more", "More") { title = R.string.haf_nav_title_more; icon = R.drawable.haf_menu_more }
}
