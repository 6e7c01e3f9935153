package talnolor

import kotlin.reflect.KMutableProperty0

/**
 * Exposes the state's _reqMode field as a property reference by delegating to it.
 */
class RequestModePropertyReference(receiver: RequestState) : KMutableProperty0<HCISOTRequestMode?> by receiver::_reqMode
