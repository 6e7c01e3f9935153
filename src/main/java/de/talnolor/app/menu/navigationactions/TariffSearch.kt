/*
 * Tariff search entry whose screen gets a TariffSearchRequest set on it before it is returned.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import talnolor.TariffSearchRequest
import talnolor.TariffSearchResultScreen

/**
 * TariffSearch displays tariffs for point to point connections.
 *
 */
object TariffSearch : StackNavigationAction(
    "tariffsearch",
    R.string.haf_nav_title_tariffsearch,
    R.drawable.haf_menu_tickets
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        val screen = TariffSearchResultScreen()

        // The filter comes from TARIFF_SEARCH_DEFAULT_FILTERSTRING with a null default, so without
        // that setting the request is built from null.
        val request = TariffSearchRequest(MainConfig.instance.getString("TARIFF_SEARCH_DEFAULT_FILTERSTRING", null))
        screen.setRequest(request)

        return screen
    }
}
