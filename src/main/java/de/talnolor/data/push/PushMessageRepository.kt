package de.talnolor.data.push

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import talnolor.PushAbo
import talnolor.PushEventGroup
import talnolor.PushEventHolder

/**
 * Counts of the push messages that the menus mark with badge and highlight; the push
 * subscriptions update them when messages arrive or are read. Also the message list of one
 * subscription, by its kind (0 connection, 1 interval, 2 journey, 3 any other).
 */
class PushMessageRepository {
    /** Unread messages of all subscriptions. */
    @Volatile
    var messageCount = 0

    /** Unread messages of subscriptions that the user registered himself. */
    @Volatile
    var registeredMessageCount = 0

    fun hasPushMessages(): Boolean = messageCount > 0

    fun hasRegisteredPushMessages(): Boolean = registeredMessageCount > 0

    /**
     * Counts the unread messages again and tells the menus. Messages of a subscription that is not
     * stored on this device count only for [messageCount].
     */
    suspend fun updateCounts(store: PushRepository) {
        val stored = store.getAbos().map { it.id }.toSet()
        val counts = store.newEventCounts()
        messageCount = counts.values.sum()
        registeredMessageCount = counts.filterKeys { it in stored }.values.sum()
        PushEventHolder.pushEvents.postValue(Event("counts"))
    }

    fun flowForKind0(aboId: String) = groupFlow(aboId) { it is ConnectionPushAbo }

    fun flowForKind1(aboId: String) = groupFlow(aboId) { it is IntervalPushAbo }

    fun flowForKind2(aboId: String) = groupFlow(aboId) { it is JourneyPushAbo }

    fun flowForKind3(aboId: String) = groupFlow(aboId) { it !is ConnectionPushAbo && it !is IntervalPushAbo && it !is JourneyPushAbo }

    /** The abo of that kind with its messages, again on each change; null while there is none. */
    private fun groupFlow(aboId: String, ofKind: (PushAbo) -> Boolean): Flow<PushEventGroup?> {
        val store = PushRepository.instance
        return store.changes().map { store.getAbo(aboId)?.takeIf(ofKind)?.let { store.getEventGroup(it) } }
    }
}
