/*
 * Creates a new WrapperObject around the same source on each call.
 */
package talnolor

class SourceWrapperLambda(val source: SourceHolder<Any, Any>) : Function0<WrapperObject> {
    override fun invoke(): WrapperObject {
        return WrapperObject(source)
    }
}
