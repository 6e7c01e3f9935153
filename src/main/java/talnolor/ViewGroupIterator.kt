package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** The children of [group], first to last, for a for loop. */
class ViewGroupIterator(private val group: ViewGroup) : Iterable<View> {
    override fun iterator(): Iterator<View> = group.children.iterator()
}
