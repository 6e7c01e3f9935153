/*
 * Builds a KMutableProperty1 reference from owner class, name, JVM signature and flags through
 * Kotlin's reflection factory.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

fun createMutableProperty(
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
): KMutableProperty1<*, *> {
    return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
}
