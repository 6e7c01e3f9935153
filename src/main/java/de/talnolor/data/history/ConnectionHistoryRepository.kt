/*
 * Keeps a persisted history of connections keyed by checksum, where each item carries a role
 * bitmask, the request that produced it with its timestamp, and an expired flag. put and delete
 * change roles on copies built by toMutableItem, which carries over an existing item's request,
 * timestamp, expiry, roles, MRU time and favorite flag. purgeExpiredItems marks items whose expiry
 * time has passed and returns the earliest future expiry time. While the repository is active, a
 * coroutine started in onActive uses that time to schedule the next purge. shouldRemove reports an
 * expired item as removable only once its departure is old enough.
 */
package de.talnolor.data.history

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.utils.DateTimeUtils
import talnolor.ConnectionRequest
import talnolor.ConnectionTimeUtils
import talnolor.TalnolorDateTime
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectionHistoryRepository : PersistedHistoryRepository<Connection>(ConnectionHistoryStore()) {

    class ConnectionData(
        @Nullable val request: ConnectionRequest?,
        @NonNull val connection: Connection,
        @Nullable val time: TalnolorDateTime?
    )

    @Nullable private var expiryJob: Job? = null

    override fun getKey(data: Connection) = data.checksum ?: ""

    @Synchronized
    override fun getItems(): List<HistoryItem<Connection>> {
        // Purging first means the returned items already carry up-to-date expired flags.
        purgeExpiredItems()
        return super.getItems()
    }

    @Synchronized
    fun put(@NonNull data: ConnectionData, roles: Int): Boolean {
        val cachedItem = getItem(data.connection) as MutableConnectionHistoryItem?

        // Keep the existing request (params, time) if it is newer than the given one
        val item = if (cachedItem?.requestTimestamp != null
            && data.time != null
            && data.time.toEpochMillis() < cachedItem.requestTimestamp!!.toEpochMillis()
        ) {
            // The cached connection data, request and timestamp are kept, and only the roles are
            // added; for example, a cached request at 10:00 beats an incoming one at 09:00.
            toMutableItem(cachedItem.data, cachedItem)
        } else {
            // The new connection data replaces the cached data, and the given request and time
            // overwrite the copied ones, even when they are null.
            toMutableItem(data.connection, cachedItem)
                .setRequestTimestamp(data.time)
                .setRequest(data.request)
        }


        // The given roles are added to any roles the item already holds.
        return insertItem(item.addRoles(roles))
    }

    @Synchronized
    fun delete(data: Connection, roles: Int) {
        // A missing item, or one of another type, leaves the repository unchanged.
        val item = getItem(data) as? MutableConnectionHistoryItem ?: return

        val updatedItem = toMutableItem(item.data, item).removeRoles(roles)

        // The item is deleted only when its last role is gone; otherwise it is stored again with
        // the remaining roles.
        if (updatedItem.getRoles() == 0) {
            super.delete(data)
        } else {
            insertItem(updatedItem)
        }
    }

    override fun createItem(data: Connection, existingItem: HistoryItem<Connection>?): MutableConnectionHistoryItem {
        return toMutableItem(data, existingItem)
    }

    override fun shouldRemove(item: HistoryItem<Connection>) = when (item) {
        is ConnectionHistoryItem -> {
            if (item.isExpired()) {
                // The default of 43200 minutes is 30 days, unless the config overrides it.
                val deleteAfterMins = MainConfig.instance.getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200)

                val conn = item.data
                // The departure date gets the origin's departure time, so the age check works at
                // minute precision.
                val departureDate = conn.departureDate.withHhmm(ConnectionTimeUtils.getDepartureTime(conn.origin, false))
                TalnolorDateTime(0).differenceInMinutes(departureDate).toInt() >= deleteAfterMins
            } else
                false
        }
        else -> false
    }

    override fun onActive() {
        // Purge expired items to update live data
        expiryJob?.cancel()
        // Only one purge loop runs at a time, because any earlier one was cancelled above. Each
        // pass sleeps until the earliest pending expiry, and the loop ends when purgeExpiredItems
        // returns -1.
        expiryJob = GlobalScope.launch {
            do {
                val nextPurgeTimestamp = purgeExpiredItems()

                if (nextPurgeTimestamp > 0) {
                    delay(nextPurgeTimestamp - DateTimeUtils.currentTimeMillis)
                }
            } while (nextPurgeTimestamp > 0)
        }
    }

    override fun onInactive() {
        // This stops the purge loop, so no purge is scheduled while nothing observes the
        // repository.
        expiryJob?.cancel()
    }

    @Synchronized
    fun purgeExpiredItems(): Long {
        val now = DateTimeUtils.currentTimeMillis
        // -1 means that no unexpired item has a future expiry time.
        var nextPurgeTimestamp: Long = -1

        super.getItems().forEach { item ->
            @Suppress("NAME_SHADOWING")
            val item = item as MutableConnectionHistoryItem

            if (!item.isExpired()) {
                val expiryTimestamp = item.getExpireTimeMillis()

                // Because items are stored by replacing them with an expired copy, the expired
                // flag survives later calls to toMutableItem.
                if (expiryTimestamp <= now) {
                    val updatedItem = toMutableItem(item.data, item).setExpired(true)
                    insertItem(updatedItem)
                } else if (nextPurgeTimestamp == -1L || expiryTimestamp <= nextPurgeTimestamp) {
                    nextPurgeTimestamp = expiryTimestamp
                }
            }
        }

        return nextPurgeTimestamp
    }

    companion object {
        @JvmStatic
        @NonNull
        fun toMutableItem(data: Connection, existingItem: HistoryItem<*>?) = MutableConnectionHistoryItem(data.checksum, data).apply {
            if (existingItem is ConnectionHistoryItem) {
                setRequest(existingItem.getRequest())
                    .setRequestTimestamp(existingItem.getRequestTimestamp())
                    .setExpired(existingItem.isExpired())
                    .addRoles(existingItem.getRoles())
                    .setMruTimestamp(existingItem.mruTimestamp)
                    .setFavorite(existingItem.isFavorite)
            }
        }
    }
}
