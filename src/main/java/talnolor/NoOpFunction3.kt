/*
 * A three-argument function that ignores its arguments and always returns null.
 */
package talnolor

object NoOpFunction3 : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return null
    }
}
