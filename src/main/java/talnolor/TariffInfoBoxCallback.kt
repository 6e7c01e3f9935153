package talnolor

import android.app.Activity
import de.talnolor.data.Connection

/**
 * What a tap on a tariff of the overview opens with: the activity and navigation to open it in,
 * and the connection and request the tariff belongs to (handed to the tariff's link).
 */
class TariffInfoBoxCallback(
    val context: Activity,
    val navigation: ViewNavigation,
    val connection: Connection?,
    val requestParams: ConnectionRequest?,
) : TariffOverviewAdapter.Listener
