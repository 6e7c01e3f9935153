/*
 * Holds one lazy-list interval: a content type and composable content for each index, and no keys.
 */
package talnolor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.runtime.Composable

class LazyListItem(
    override val type: (index: Int) -> Any,
    val item: @Composable LazyItemScope.(index: Int) -> Unit,
) : LazyLayoutIntervalContent.Interval {
    override val key: ((index: Int) -> Any)? get() = null
}
