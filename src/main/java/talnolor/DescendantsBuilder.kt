/*
 * Yields every view under a ViewGroup depth first, each child before its own descendants, by
 * recursing through a nested sequence for each child group.
 */
package talnolor

import android.view.View
import android.view.ViewGroup

suspend fun SequenceScope<View>.descendantsBuilder(group: ViewGroup) {
    var i = 0
    val childCount = group.childCount
    while (i < childCount) {
        val v = group.getChildAt(i)
        yield(v)
        if (v is ViewGroup) {
            yieldAll(sequence<View> { descendantsBuilder(v) })
        }
        i++
    }
}
