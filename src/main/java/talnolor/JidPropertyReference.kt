package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * This is a bound reference to LocationRef._jid. The receiver must be a LocationRef and a set
 * value a String or null, or a ClassCastException is thrown.
 */
internal class JidPropertyReference(receiver: Any) :
  MutablePropertyReference0Impl(receiver, LocationRef::class.java, "_jid", "get_jid()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (receiver as LocationRef)._jid
  }

  override fun set(value: Any?) {
    (receiver as LocationRef)._jid = value as String?
  }
}
