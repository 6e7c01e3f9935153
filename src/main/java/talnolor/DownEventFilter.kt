/*
 * Predicate that accepts every key down event whose type is not 2.
 */
package talnolor

object DownEventFilter : Function1<KeyDownEvent, Boolean> {

    override fun invoke(down: KeyDownEvent): Boolean {
        return down.type != 2
    }
}
