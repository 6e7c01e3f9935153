/*
 * Exposes the request's _reqMode property as a mutable property reference, delegating every read
 * and write.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

class RequestModePropertyReference(receiver: SearchOnTripRequest) : KMutableProperty0<SearchOnTripMode?> by receiver::_reqMode
