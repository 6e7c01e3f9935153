package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the `_getWithRtOnly` property of a [DepartureQueryBuilder].
 */
class WithRtOnlyProperty(owner: Any?) : MutablePropertyReference0Impl(
    owner, DepartureQueryBuilder::class.java, "_getWithRtOnly", "get_getWithRtOnly()Z", 0
) {
    /**
     * The receiver is always cast to DepartureQueryBuilder; another owner type fails with
     * ClassCastException.
     */
    override fun get(): Any? = (receiver as DepartureQueryBuilder)._getWithRtOnly

    /**
     * Null is accepted because the cast is to Boolean?; a non-Boolean value throws.
     */
    override fun set(value: Any?) {
        (receiver as DepartureQueryBuilder)._getWithRtOnly = value as Boolean?
    }
}
