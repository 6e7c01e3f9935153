@file:JvmName("ComposeContentHost")

package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Provides a saveable [ContentState] as the current registry and passes it to [content],
 * together with a nested state holder that saves into it.
 */
@Composable
fun composeContent(content: @Composable (ContentStateHolder) -> Unit) {
    val filter = LazyNullHolder.lazyNull.current
    // filter keys the saved state, so a change of the outer registry creates a fresh ContentState
    // instead of restoring the old one.
    val scope = rememberSaveable(
        filter,
        saver = Saver<ContentState, Map<String, List<Any?>>>(
            save = { it.performSave() },
            restore = { ContentState(filter, it) }
        )
    ) {
        ContentState(filter, emptyMap())
    }
    CompositionLocalProvider(LazyNullHolder.lazyNull provides scope) {
        val nested = rememberSaveable(saver = NestedStateHolder.Saver) { NestedStateHolder() }
        // Inside the provider this reads back scope, so the nested holder always saves into scope.
        nested.parentRegistry = LazyNullHolder.lazyNull.current
        scope.holder = nested
        content(scope)
    }
}
