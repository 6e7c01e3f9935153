package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the `withRtOnly` property of a [StationBoardRequest].
 */
class WithRtOnlyProperty(owner: Any?) : MutablePropertyReference0Impl(
    owner, StationBoardRequest::class.java, "withRtOnly", "getWithRtOnly()Z", 0
) {
    /**
     * The receiver is always cast to StationBoardRequest; another owner type fails with
     * ClassCastException.
     */
    override fun get(): Any? = (receiver as StationBoardRequest).withRtOnly

    /**
     * Null is accepted because the cast is to Boolean?; a non-Boolean value throws.
     */
    override fun set(value: Any?) {
        (receiver as StationBoardRequest).withRtOnly = value as Boolean
    }
}
