/*
 * Bound property reference to ConfigStore._cfgString; both accessors cast the receiver to
 * ConfigStore, and set also casts the value to String?, so other types throw ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CfgStringProperty(receiver: Any?) :
	MutablePropertyReference0Impl(receiver, ConfigStore::class.java, "_cfgString", "get_cfgString()Ljava/lang/String;", 0) {
	override fun get(): Any? = (receiver as ConfigStore)._cfgString
	override fun set(value: Any?) {
		(receiver as ConfigStore)._cfgString = value as String?
	}
}
