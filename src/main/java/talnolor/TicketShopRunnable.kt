package talnolor

import de.talnolor.main.TalnolorApp

/**
 * After the ticket shop has been opened from the menu: its entry is marked in the drawer (the shop
 * shows no screen of the app's navigation, which would mark it) and the drawer closes.
 */
class TicketShopRunnable(private val activity: TalnolorApp, private val tag: String) : Runnable {
    override fun run() {
        activity.drawerManager?.setActiveItem(tag)
        activity.drawerManager?.closeDrawer()
    }
}
