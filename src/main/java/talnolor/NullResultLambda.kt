/*
 * A single shared one-argument function that ignores its argument and always returns null.
 */
package talnolor

object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
