package talnolor

import android.content.Context

/** Where the ticketing SDK's ticket fetchers run; set up at app start (see TalnolorApplication). */
object TicketFetcherRegistry {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
