/*
 * Each iterator() call wraps a fresh factory iterator in SequenceIterator.
 */
package talnolor

internal class SequenceIterable<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<SequenceItem<T>> {
    override fun iterator(): Iterator<SequenceItem<T>> = SequenceIterator(iteratorFactory())
}
