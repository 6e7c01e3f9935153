package de.talnolor.data.push

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import talnolor.PushAbo

/**
 * The app's push subscriptions (abos) and their messages, created once at app start.
 */
class PushAboRepositoryHolder private constructor(val context: Context) {
    val repository = PushMessageRepository()

    // The abos as they were last stored, in the push database; the ones edited on this device
    // replace their old copies.
    val aboStore = PushRepository(context)

    init {
        // The unread messages of earlier runs mark the menus from the start.
        CoroutineScope(Dispatchers.IO).launch { repository.updateCounts(aboStore) }
    }

    suspend fun getAbo(id: String): PushAbo? = aboStore.getAbo(id)

    /** Drops the abo stored under [id], if there is one. */
    suspend fun removeAbo(id: String) = aboStore.deleteAbo(id)

    /** The stored trip alarm of [connection] (the same trip on any day), read at once. */
    fun findAbo(connection: Connection): ConnectionPushAbo? = runBlocking(Dispatchers.IO) { aboStore.getAbos() }
        .filterIsInstance<ConnectionPushAbo>().firstOrNull { it.connection.checksumAnyDay == connection.checksumAnyDay }

    suspend fun storeAbos(list: List<PushAbo>) {
        list.forEach { aboStore.storeAbo(it) }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var holder: PushAboRepositoryHolder? = null

        @JvmStatic
        val instance: PushAboRepositoryHolder
            get() = holder ?: throw IllegalStateException("PushAboRepositoryHolder.initializeRepository was not called")

        @JvmStatic
        @Synchronized
        fun initializeRepository(context: Context) {
            if (holder == null) {
                holder = PushAboRepositoryHolder(context.applicationContext ?: context)
            }
        }
    }
}
