package talnolor

import androidx.compose.runtime.Composable

class LazyListItem(
    override val type: (index: Int) -> Any,
    val item: @Composable ListItemScope.(index: Int) -> Unit,
) : LazyIntervalContent.Item {
    /**
     * No key is supplied for any index.
     */
    override val key: ((index: Int) -> Any)? get() = null
}
