/*
 * Menu entry without an icon that hands the location history to the campaigns activity of the
 * TrmHelper service.
 */
package de.talnolor.app.menu.navigationactions

import android.app.Activity
import de.talnolor.android.R
import de.talnolor.data.history.History
import talnolor.TrmHelper

object TrmContent : DefaultNavigationAction(
    "trm_content",
    R.string.haf_nav_title_trm_content
) {

    override fun execute(activity: Activity) {
        // When getService returns null, the ?. call skips everything and execute does nothing.
        val service = TrmHelper.getService()
        service?.callCampaignsActivity(
                activity,
                TrmHelper.convertLocations(History.getLocationHistory().items),
                activity.getString(de.talnolor.common.R.string.haf_nav_title_trm_content)
        )
    }
}
