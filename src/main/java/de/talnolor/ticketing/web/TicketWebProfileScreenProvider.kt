/*
 * Supplies the PROFILE screen: a WebShopScreen at the configured TICKETING_WEB_PROFILE_URL, with
 * all other arguments empty, null or false.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import talnolor.ScreenStateProvider
import talnolor.WebShopScreen

/** Provides the web profile page configured by "TICKETING_WEB_PROFILE_URL". */
@Keep
class TicketWebProfileScreenProvider : ScreenStateProvider<BaseScreenFragment> {

    /**
     * An unset URL setting falls back to an empty string.
     */
    override suspend fun getValue(context: Context, bundle: Bundle?): BaseScreenFragment =
        WebShopScreen.newInstance(MainConfig.instance.getString("TICKETING_WEB_PROFILE_URL", ""), "", "", "", null, null, false)

    override val key: String = "de.talnolor.ticketing.web.PROFILE"

}
