/*
 * Iterates over a ViewGroup's children by index and supports removal during iteration; `remove`
 * steps the index back so the following child is not skipped.
 */
package talnolor

import android.view.View
import android.view.ViewGroup

internal class ViewGroupChildIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < group.childCount
    }

    override fun next(): View {
        return group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        group.removeViewAt(--index)
    }
}
