package talnolor

import de.talnolor.data.IntervalPushAbo

/**
 * The overview's push setup button: a new interval subscription for the overview's search, put
 * into the push model of the screen's scope that the subscription form (PushSubscribeScreen)
 * edits.
 */
object PushIntervalSetup {
    @JvmStatic
    fun open(screen: ConnectionOverviewScreen) {
        val request = screen.getOverviewModel().requestParamsData.value ?: return
        screen.getPushModel().loadAbo(IntervalPushAbo(ConnectionRequest(request)), true)
    }
}
