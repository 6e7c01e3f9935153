/*
 * Stateless function returning the value held by the given ValueHolder2.
 */
package talnolor

object ValueSelector3 : (ValueHolder2<Any?>) -> Any? {
    override fun invoke(p1: ValueHolder2<Any?>): Any? {
        return p1.value
    }
}
