package talnolor

import de.talnolor.data.push.PushAboRepositoryHolder

/**
 * Stores the given [PushAbo] items via [PushAboRepositoryHolder.storeAbos].
 */
class PushSyncStoreAbos(private val abos: List<PushAbo>) {
    /**
     * Suspends until the repository call returns, so callers can sequence work after the abos are
     * stored.
     */
    suspend operator fun invoke(pushSync: PushAboRepositoryHolder) {
        pushSync.storeAbos(abos)
    }
}
