/*
 * Sets accessibility semantics for a scrollable collection. It marks the collection as a traversal
 * group and sets the key-to-index mapping, the scroll range on one axis and the collection info.
 * The scroll-by and scroll-to-index actions are added only when they are given.
 */
package talnolor

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class SemanticsConfigurationLambda(
    private val mapping: (Any) -> Int,
    private val multiSelect: Boolean,
    private val value: ScrollAxisRange,
    private val scrollAction: ((Float, Float) -> Boolean)?,
    private val clickAction: ((Int) -> Boolean)?,
    private val role: CollectionInfo,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(c: SemanticsPropertyReceiver) {
        c[SemanticsProperties.IsTraversalGroup] = true
        c[SemanticsProperties.IndexForKey] = mapping
        // When multiSelect is true, the range goes on the vertical axis; when it is false, it goes
        // on the horizontal axis.
        if (multiSelect) {
            c[SemanticsProperties.VerticalScrollAxisRange] = value
        } else {
            c[SemanticsProperties.HorizontalScrollAxisRange] = value
        }

        // Both actions are registered without a label; when a lambda is null, its action is left
        // out entirely.
        if (scrollAction != null) {
            c[SemanticsActions.ScrollBy] = AccessibilityAction(null, scrollAction)
        }

        if (clickAction != null) {
            c[SemanticsActions.ScrollToIndex] = AccessibilityAction(null, clickAction)
        }

        c[SemanticsProperties.CollectionInfo] = role
    }
}
