package de.talnolor.data.push

import android.content.Context
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import androidx.room.InvalidationTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import talnolor.AboWithEvents
import talnolor.JourneyAboWithEvents
import talnolor.PushAbo
import talnolor.PushEventGroup

/**
 * The stored push abos (connection, interval and journey kinds) in the push database; every call
 * runs on the IO dispatcher.
 */
class PushRepository(context: Context) {
    private val database = PushDatabase.getInstance(context)
    private val dao = database.getPushDao()

    // Per abo id, how many of its newest messages are unread (the table has no column for it).
    private val newEvents = context.getSharedPreferences("push_new_events", Context.MODE_PRIVATE)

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
        // Its messages go too, so that they no longer count as unread.
        dao.deletePushEvents(id)
        resetNewEventCount(id)
    }

    /** The abo's messages, newest first; the unread ones are marked new. */
    suspend fun getEvents(id: String): List<PushEvent> = withContext(Dispatchers.IO) {
        val unread = newEvents.getInt(id, 0)
        dao.getPushEvents(id).onEachIndexed { i, event -> event.isNew = i < unread }
    }

    suspend fun getEventGroup(abo: PushAbo): PushEventGroup =
        if (abo is JourneyPushAbo) JourneyAboWithEvents(abo, getEvents(abo.id)) else AboWithEvents(abo, getEvents(abo.id))

    /** Stores a received message, unread until its abo's messages are read. */
    suspend fun addEvent(event: PushEvent) = withContext(Dispatchers.IO) {
        dao.storePushEvent(event)
        synchronized(newEvents) {
            newEvents.edit().putInt(event.aboId, newEvents.getInt(event.aboId, 0) + 1).commit()
        }
        PushAboRepositoryHolder.instance.repository.updateCounts(this@PushRepository)
    }

    /** The unread count of every abo that has one. */
    fun newEventCounts(): Map<String, Int> = newEvents.all.mapValues { it.value as Int }

    /** The abo's messages have been read. */
    suspend fun resetNewEventCount(id: String) = withContext(Dispatchers.IO) {
        newEvents.edit().remove(id).commit()
        PushAboRepositoryHolder.instance.repository.updateCounts(this@PushRepository)
    }

    /** Emits once at once and again whenever the abo or message tables change. */
    fun changes(): Flow<Unit> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(arrayOf("connection_abo", "interval_abo", "journey_abo", "push_event")) {
            override fun onInvalidated(tables: Set<String>) {
                trySend(Unit)
            }
        }
        send(Unit)
        database.invalidationTracker.addObserver(observer)
        awaitClose { database.invalidationTracker.removeObserver(observer) }
    }

    companion object {
        /** The one repository, kept by the holder made at app start. */
        @JvmStatic
        val instance: PushRepository
            get() = PushAboRepositoryHolder.instance.aboStore
    }
}
