package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils
import talnolor.WebShopScreen

/**
 * TicketWeb shows the ticket shop in a web view
 *
 */
object TicketWeb : StackNavigationAction(
    "webview_ticket_shop",
    R.string.haf_nav_title_tickets,
    R.drawable.haf_menu_tickets
), MoreScreenAction {

    /**
     * A new screen is created on every call, on the shop URL of the settings.
     */
    override fun createScreen(activity: FragmentActivity): WebShopScreen {
        return WebShopScreen.newInstance(UrlUtils.replaceSystemParams(activity, MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", "")), null, null, null, null, null, false)
    }
}
