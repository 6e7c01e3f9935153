package de.talnolor.data.ticketing

import android.annotation.SuppressLint
import android.content.Context
import talnolor.EntitlementDao
import talnolor.EntitlementDao.EntitlementSuspendHelpers.removeEntitlement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Wraps EntitlementDao so that all access goes through one Mutex; concurrent callers suspend until
 * the current DAO call finishes, so no two DAO calls ever overlap.
 */
class EntitlementRepository(private val entitlementDao: EntitlementDao) {
    // Every DAO call runs one at a time under this lock
    private val mutex: Mutex = Mutex()

    suspend fun fetchEntitlementDetails(id: String): Entitlement =
        mutex.withLock { entitlementDao.fetchByKey(id) }

    suspend fun saveEntitlementMetadata(meta: EntitlementMeta): Unit =
        mutex.withLock { entitlementDao.fetchMetadata(meta) }

    suspend fun updateEntitlementStatus(meta: EntitlementMeta): Unit =
        mutex.withLock { entitlementDao.updateStatus(meta.id, meta.loadingState) }

    /** The stored entitlements, in their stored order. */
    suspend fun fetchEntitlements(): List<EntitlementMeta> =
        mutex.withLock { entitlementDao.getFlow().first() }

    suspend fun deleteEntitlement(id: String): Unit =
        mutex.withLock { entitlementDao.removeEntitlement(id) }

    suspend fun saveEntitlement(entitlement: Entitlement): Unit =
        mutex.withLock { entitlementDao.saveEntitlement(entitlement) }

    /**
     * The whole list is handed to saveAll in one call under the lock.
     */
    suspend fun submit(list: List<EntitlementMeta>): Unit =
        mutex.withLock { entitlementDao.saveAll(list) }

    /** The stored list becomes the given one: entitlements that it no longer holds are gone. */
    suspend fun storeEntitlements(list: List<EntitlementMeta>): Unit =
        mutex.withLock {
            entitlementDao.deleteAllMetadata()
            entitlementDao.saveAll(list)
        }

    companion object {
        @JvmField
        @Volatile
        var instance: EntitlementRepository? = null

        /** Kept at app start; the tickets database is opened from it when tickets are first used. */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var appContext: Context? = null
            private set

        /** The repository on the tickets database, made on first use. */
        @JvmStatic
        fun get(context: Context): EntitlementRepository =
            instance ?: synchronized(this) {
                instance ?: EntitlementRepository(EntitlementsDatabase.getInstance(context).ticketDao()).also { instance = it }
            }

        @JvmStatic
        fun initializeRepository(context: Context) {
            appContext = context.applicationContext ?: context
        }
    }
}
