package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CtfsPropertyReference(
    state: Any?,
) : MutablePropertyReference0Impl(state, BfIosState::class.java, "_cTFS", "get_cTFS()I", 0) {
    override fun get(): Any? = (receiver as BfIosState)._cTFS

    /**
     * Accepts any Number and truncates it to Int. Values that are not a Number throw.
     */
    override fun set(value: Any?) {
        (receiver as BfIosState)._cTFS = (value as Number).toInt()
    }
}
