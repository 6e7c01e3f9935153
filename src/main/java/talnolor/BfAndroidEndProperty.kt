package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the `bfAndroidEnd` property of a [PartialSearchRequest].
 */
class BfAndroidEndProperty(owner: Any?) : MutablePropertyReference0Impl(
    owner, PartialSearchRequest::class.java, "bfAndroidEnd", "getBfAndroidEnd()Ljava/lang/String;", 0
) {
    /**
     * The receiver must be a PartialSearchRequest, or the cast throws ClassCastException.
     */
    override fun get(): Any? = (receiver as PartialSearchRequest).bfAndroidEnd

    /**
     * Null clears the value; a non-String value throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as PartialSearchRequest).bfAndroidEnd = value as String?
    }
}
