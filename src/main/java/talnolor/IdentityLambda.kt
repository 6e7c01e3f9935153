/*
 * Returns its argument unchanged, and throws NullPointerException on null.
 */
package talnolor

object IdentityLambda : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any {
        return it!!
    }
}
