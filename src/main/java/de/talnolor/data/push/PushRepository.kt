package de.talnolor.data.push

import android.content.Context
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import talnolor.PushAbo

/**
 * The stored push abos (connection, interval and journey kinds) in the push database; every call
 * runs on the IO dispatcher.
 */
class PushRepository(context: Context) {
    private val dao = PushDatabase.getInstance(context).getPushDao()

    suspend fun getAbos(): List<PushAbo> = withContext(Dispatchers.IO) {
        dao.getConnectionAbos() + dao.getIntervalAbos() + dao.getJourneyAbos()
    }

    suspend fun getAbo(id: String): PushAbo? = getAbos().firstOrNull { it.id == id }

    suspend fun storeAbo(abo: PushAbo) = withContext(Dispatchers.IO) {
        when (abo) {
            is ConnectionPushAbo -> dao.storeConnectionAbo(abo)
            is IntervalPushAbo -> dao.storeIntervalAbo(abo)
            is JourneyPushAbo -> dao.storeJourneyAbo(abo)
            else -> throw IllegalArgumentException("Push Type not Supported")
        }
    }

    suspend fun deleteAbo(id: String) = withContext(Dispatchers.IO) {
        dao.deleteConnectionAbo(id)
        dao.deleteIntervalAbo(id)
        dao.deleteJourneyAbo(id)
    }

    /**
     * The abos' events are not kept in this database (it has the abo tables only), so an abo has
     * no new-event count to reset yet.
     */
    suspend fun resetNewEventCount(id: String) {}

    companion object {
        /** The one repository, kept by the holder made at app start. */
        @JvmStatic
        val instance: PushRepository
            get() = PushAboRepositoryHolder.instance.aboStore
    }
}
