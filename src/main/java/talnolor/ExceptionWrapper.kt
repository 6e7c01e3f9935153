/*
 * Rebuilds a throwable as another exception type through a reflected constructor, copying the
 * message and chaining the original as cause.
 */
package talnolor

import java.lang.reflect.Constructor

class ExceptionWrapper(
    val constructor: Constructor<*>
) : Function1<Throwable, Throwable?> {
    override fun invoke(it: Throwable): Throwable? {
        // Any failure gives null instead of throwing: the wrong constructor signature, a
        // constructor that throws, a non-Throwable result, or initCause refusing because the cause
        // is already set.
        return kotlin.runCatching {
            (constructor.newInstance(it.message) as Throwable).also { newThrowable ->
                newThrowable.initCause(it)
            }
        }.getOrNull()
    }
}
