package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Reflective handle to _sotCtxt; the receiver must be a Connection or the casts throw.
 */
class SotContextProperty(receiver0: Any?) : MutablePropertyReference0Impl(receiver0, Connection::class.java, "_sotCtxt", "get_sotCtxt()Lde/talnolor/hci/model/HCISOTContext;", 0) {
    override fun get(): Any? = (this.receiver as Connection)._sotCtxt

    /**
     * The value must be a LocationRef or null; anything else throws ClassCastException.
     */
    override fun set(value: Any?) { (this.receiver as Connection)._sotCtxt = value as LocationRef? }
}
