package talnolor

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * Renders the item at [index] with its saveable state kept under [key].
 */
@Composable
fun renderContent(itemProvider: LazyLayoutItemProvider, stateHolder: Any, index: Int, key: Any) {
    (stateHolder as SaveableStateHolder).SaveableStateProvider(key) {
        // State stays keyed by key, not index, so it follows the item when positions shift.
        itemProvider.Item(index, key)
    }
}
