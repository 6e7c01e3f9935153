package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to TripSearchRequest.bfAndroidEnd; get and set cast the receiver to
 * TripSearchRequest.
 */
class BfAndroidEndReference(o: Any?) :
        MutablePropertyReference0Impl(o, TripSearchRequest::class.java, "bfAndroidEnd", "getBfAndroidEnd()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as TripSearchRequest).bfAndroidEnd;
    }

    override fun set(value: Any?) {
        (receiver as TripSearchRequest).bfAndroidEnd = value as String?;
    }

}
