/*
 * Each call creates a new HciJourneyRepository for the given context.
 */
package talnolor

import android.content.Context

object HciJourneyRepositoryFactory {

    fun create(context: Context): HciJourneyRepository {
        return HciJourneyRepository(context)
    }
}
