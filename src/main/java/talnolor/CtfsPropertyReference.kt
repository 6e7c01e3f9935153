/*
 * Bound mutable reference to a TripSearchRequest's integer cTFS property.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CtfsPropertyReference(
    state: Any?,
) : MutablePropertyReference0Impl(state, TripSearchRequest::class.java, "cTFS", "getCTFS()I", 0) {
    override fun get(): Any? = (receiver as TripSearchRequest).cTFS

    override fun set(value: Any?) {
        (receiver as TripSearchRequest).cTFS = (value as Number).toInt()
    }
}
