package talnolor

import kotlinx.serialization.Serializable

/**
 * Base of the request bodies that a [ServiceRequest] carries as "req". Each subclass names its
 * HCI type "de.talnolor.hci.model.HCIServiceRequest_<method>" and is written with its own
 * serializer, so the base adds no elements. Sealed, so a frame read back finds the subclass by
 * that name.
 */
@Serializable
sealed class TalnolorRequest() {
    // Hand-written serializers pass their seen bits on; the base has nothing to check.
    constructor(@Suppress("UNUSED_PARAMETER") seen: Int) : this()
}
