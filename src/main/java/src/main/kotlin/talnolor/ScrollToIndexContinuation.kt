/*
 * Packs a lazy layout semantic state and an item index into a suspending call that scrolls that
 * state to the index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package talnolor

import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState

class ScrollToIndexContinuation(val state: LazyLayoutSemanticState, val index: Int) {
    public final suspend operator fun invoke() {
        state.scrollToItem(index)
    }
}
