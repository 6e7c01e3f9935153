/*
 * One shared function object that returns its argument unchanged, null included.
 */
package talnolor

private object IdentityFunction : Function1<Any?, Any?> {
    override fun invoke(v: Any?): Any? = v
}
