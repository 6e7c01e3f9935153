package talnolor

import android.content.Context

object ContextFactory3 {

    /**
     * Each call builds a fresh repository; nothing is cached.
     */
    fun create(context: Context): HciJourneyRepository {
        return HciJourneyRepository(context)
    }
}
