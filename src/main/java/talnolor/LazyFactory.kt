/*
 * Creates the standard library's lazy implementations directly; synchronizedLazy gives the same
 * result as createLazy with SYNCHRONIZED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

object LazyFactory {

    @JvmStatic
    fun <T> synchronizedLazy(initializer: kotlin.jvm.functions.Function0<T>): SynchronizedLazyImpl<T> {
        return SynchronizedLazyImpl(initializer)
    }

    @JvmStatic
    fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: kotlin.jvm.functions.Function0<T>): Lazy<T> {
        // NONE adds no guarding; PUBLICATION may run the initializer on several racing threads but
        // keeps one result; SYNCHRONIZED runs it under a lock.
        return when (mode) {
            LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
            LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
            LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        }
    }
}
