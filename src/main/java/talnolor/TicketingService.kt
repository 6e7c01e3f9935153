package talnolor

import android.app.Activity

/**
 * The Bytemark ticketing SDK as the app sees it. Like the EOS connector it comes from
 * TicketingHelper.createConnector, and its implementation is not part of this build.
 */
interface TicketingService {
    fun initialize()

    /** Drops what the SDK keeps of the last session. */
    fun reset()

    /** Opens the SDK's shop at the product that [content] names. */
    fun open(activity: Activity, content: String?)
}
