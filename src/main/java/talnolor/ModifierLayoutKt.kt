/*
 * Emits a layout with no content that applies the modifier and measures with MinSizeMeasurePolicy.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
fun layoutWithModifier(modifier: Modifier) {
    Layout(
            {},
            modifier,
            MinSizeMeasurePolicy
    )

}
