package talnolor

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.stubs.trm.CampaignService
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType

/**
 * Access to the campaign (TRM) service. The campaign SDK is not part of this build; its plain
 * stand-in (stubs/app, CampaignService) shows placeholder banners and knows no campaigns.
 */
object TrmHelper {
    private var service: TrmService? = null

    /** Set when a screen changed the campaign parameters; the banners are then updated. */
    @JvmStatic
    var paramsChanged = false

    @JvmStatic
    fun initialize(context: Context, connector: TicketEosConnector?) {
        service = CampaignService()
    }

    @JvmStatic
    fun getService(): TrmService? = service

    /** The locations of the user's location history, as the campaigns take them. */
    @JvmStatic
    fun convertLocations(items: List<HistoryItem<SmartLocation>>): List<Location> = items.map { it.data.location }

    /** Puts the main screen's campaign banners into the two containers (when they exist). */
    @JvmStatic
    fun updateMainBanners(top: ViewGroup?, bottom: ViewGroup?) {
        val service = service ?: return
        val activity = (top ?: bottom)?.context as? Activity ?: return
        top?.let { service.addBanner(activity, it, TrmBannerPosition.MAIN_TOP, TrmLocationType.NONE, null) }
        bottom?.let { service.addBanner(activity, it, TrmBannerPosition.MAIN_BOTTOM, TrmLocationType.NONE, null) }
        paramsChanged = false
    }
}
