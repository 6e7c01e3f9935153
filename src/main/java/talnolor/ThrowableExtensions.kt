/*
 * Calls addSuppressed through reflection, looked up once and lazily. If the lookup fails, the call
 * does nothing.
 */
package talnolor

private val addSuppressedMethod by lazy {
    try {
        Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
    } catch (e: Throwable) {
        null
    }
}

fun Throwable.addSuppressed(other: Throwable) {
    addSuppressedMethod?.invoke(this, other)
}
