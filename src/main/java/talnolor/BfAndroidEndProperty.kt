package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the `_bfAndroidEnd` property of a [bfAndroidState].
 */
class BfAndroidEndProperty(owner: Any?) : MutablePropertyReference0Impl(
    owner, bfAndroidState::class.java, "_bfAndroidEnd", "get_bfAndroidEnd()Ljava/lang/String;", 0
) {
    /**
     * The receiver must be a bfAndroidState, or the cast throws ClassCastException.
     */
    override fun get(): Any? = (receiver as bfAndroidState)._bfAndroidEnd

    /**
     * Null clears the value; a non-String value throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as bfAndroidState)._bfAndroidEnd = value as String?
    }
}
