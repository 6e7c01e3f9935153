/*
 * Registers a push subscription remotely and writes it to the local store only after that call
 * returns. The holder supplies only the context; the store comes from the repository passed to
 * invoke.
 */
package talnolor

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.push.PushAboRepositoryHolder as PushAboRepository

class SubscribePushCoroutine {
    val holder: PushAboRepositoryHolder
    val abo: PushAbo

    suspend operator fun invoke(repository: PushAboRepository) {
        try {
            TalnolorSubscriptionRequest.registerSubscription(holder.context, abo)
            repository.aboStore.storeAbo(abo)
        } catch (e: PushRequestException) {
            // an unknown connection subscription is dropped locally as well
            if (e.errorCode == -8 && abo is ConnectionPushAbo) {
                repository.aboStore.deleteAbo(abo.id)
            }
            // The exception is rethrown in every case, so the caller still sees the failure after
            // any local cleanup.
            throw e
        }
    }

    constructor(
        holder: PushAboRepositoryHolder,
        abo: PushAbo
    ) {
        this.holder = holder
        this.abo = abo
    }
}
