package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * This is a bound reference to LocationRef.jid. The receiver must be a LocationRef and a set
 * value a String or null, or a ClassCastException is thrown.
 */
internal class JidPropertyReference(receiver: Any) :
  MutablePropertyReference0Impl(receiver, LocationRef::class.java, "jid", "getJid()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (receiver as LocationRef).jid
  }

  override fun set(value: Any?) {
    (receiver as LocationRef).jid = value as String?
  }
}
