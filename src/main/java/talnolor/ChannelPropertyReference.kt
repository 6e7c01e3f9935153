/*
 * Mutable property reference bound to a ChannelSettings receiver; get and set pass through to its
 * channel, cast to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ChannelPropertyReference(receiver: Any) : MutablePropertyReference0Impl(receiver, ChannelSettings::class.java, "_channel", "get_channel()Ljava/lang/String;", 0) {
    override fun get(): Any? = (receiver as ChannelSettings).channel

    override fun set(value: Any?) {
        (receiver as ChannelSettings).channel = value as String?
    }
}
