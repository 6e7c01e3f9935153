package talnolor

import android.app.Activity
import android.view.ViewGroup
import de.talnolor.data.Location
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType

/** The campaign (TRM) SDK's service as the app calls it (see TrmHelper). */
interface TrmService {
    /** Fills [container] with the campaign banner for [position]. */
    fun addBanner(activity: Activity, container: ViewGroup, position: TrmBannerPosition, locationType: TrmLocationType, location: Any?)

    fun addLoyaltyBanner(activity: Activity, container: ViewGroup)

    /** Opens the campaigns' own screen with [title], for the user's [locations]. */
    fun callCampaignsActivity(activity: Activity, locations: List<Location>, title: String)

    /** A parameter that campaigns may target, kept until the app ends (e.g. the chosen connection cluster). */
    fun setTempParam(key: String, value: String?)
}
