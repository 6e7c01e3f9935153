package talnolor

import de.talnolor.data.ticketing.Entitlement
import de.talnolor.data.ticketing.EntitlementMeta

/**
 * Database access to the stored tickets, used one call at a time through
 * de.talnolor.data.ticketing.EntitlementRepository.
 */
interface EntitlementDao {
    suspend fun fetchByName(id: String): Entitlement

    suspend fun fetchMetadata(meta: EntitlementMeta)

    suspend fun updateStatus(id: String, loadingState: String?)

    suspend fun fetchByKey(id: String)

    suspend fun saveEntitlement(entitlement: Entitlement)

    suspend fun saveAll(list: List<EntitlementMeta>)
}
