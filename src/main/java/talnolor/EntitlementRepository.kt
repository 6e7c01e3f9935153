/*
 * Declares the suspend data-access contract for stored entitlements, their metadata and content,
 * and a Flow of metadata lists. It also adds extension helpers that chain several DAO calls into
 * one operation.
 */
package talnolor

import de.talnolor.data.ticketing.Entitlement
import de.talnolor.data.ticketing.EntitlementContent
import de.talnolor.data.ticketing.EntitlementMeta
import kotlinx.coroutines.flow.Flow

// The tickets database's DAO (de.talnolor.data.ticketing.EntitlementDao, as its continuations name it)
interface EntitlementDao {

    object EntitlementSuspendHelpers {

        /**
         * Calls fetchMetadata with the entitlement's metadata. It then saves the content if
         * present, or deletes content under the metadata id if absent, so no older content remains
         * for an entitlement without content.
         */
        suspend fun EntitlementDao.storeEntitlement(entitlement: Entitlement) {
            fetchMetadata(entitlement.metadata)
            entitlement.content?.let { saveContent(it) } ?: deleteContent(entitlement.metadata.id)
        }

        suspend fun EntitlementDao.removeEntitlement(id: String) {
            deleteMetadata(id)
            deleteById(id)
        }

        /**
         * Initialization is ensured first; then the ids are fetched and the given metadata
         * saved, in that order.
         */
        suspend fun EntitlementDao.storeEntitlements(metaDataList: List<EntitlementMeta>) {
            ensureInitialized()
            // The ids are copied into an ArrayList presized to the list, because fetchByIds takes
            // an ArrayList. An empty list still runs every call.
            val ids = metaDataList.mapTo(ArrayList(metaDataList.size)) { it.id }
            fetchByIds(ids)
            saveAll(metaDataList)
        }
    }

    suspend fun fetchMetadata(metaData: EntitlementMeta)
    suspend fun fetchByKey(id: String): Entitlement
    fun getFlow(): Flow<List<EntitlementMeta>>
    suspend fun fetchByName(entitlementName: String): List<Entitlement>
    suspend fun fetchByIds(entitlementIds: ArrayList<String>): List<Entitlement>
    suspend fun saveAll(metaDataList: List<EntitlementMeta>)
    suspend fun saveContent(entitlementContent: EntitlementContent)
    suspend fun saveEntitlement(entitlement: Entitlement)
    suspend fun updateStatus(id: String, status: String?)
    suspend fun deleteById(entitlementId: String)
    suspend fun deleteAll(metaDataList: List<EntitlementMeta>)
    suspend fun deleteContent(id: String)
    suspend fun deleteMetadata(id: String)
    suspend fun deleteAllMetadata()
    suspend fun ensureInitialized()
}
