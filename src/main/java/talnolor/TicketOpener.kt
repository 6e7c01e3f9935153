package talnolor

import android.app.Activity
import android.os.Bundle

/** Opens a stored ticket in the ticket screen of the activity's navigation. */
object TicketOpener {
    @JvmStatic
    fun open(activity: Activity, entitlementId: String) {
        val navigation = (activity as? NavigationHost)?.viewNavigation ?: return
        val screen = TicketScreen().apply {
            arguments = Bundle().apply { putString("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET_ID", entitlementId) }
        }
        navigation.show(screen, 7)
    }
}
