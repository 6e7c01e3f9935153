/*
 * Gives the booking details screen its ViewModelStore from the hosting activity, keyed by the
 * scope key's value cast to String with the service id appended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import de.talnolor.app.dataflow.scopeStoreFor

class ViewModelOwnerLambda(private val fragment: Fragment, private val owner: TierBookingDetailsFragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Store held by the hosting activity, keyed per screen scope
        return fragment.requireActivity().scopeStoreFor(fragment, owner.scopeKey.value as String + owner.requireServiceId())
    }
}
