/*
 * A mutable property reference to _userId on a UserIdHolder receiver; get and set cast the
 * receiver to UserIdHolder, and set casts the value to String.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class UserIdProperty(
    receiver: Any?
) : MutablePropertyReference0Impl(receiver, UserIdHolder::class.java, "_userId", "get_userId()Ljava/lang/String;", 0) {

    override fun get(): Any? =
        (receiver as UserIdHolder)._userId

    override fun set(value: Any?) {
        (receiver as UserIdHolder)._userId = value as String
    }
}
