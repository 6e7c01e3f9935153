/*
 * Composable content that draws the root of the held vector image.
 */
package talnolor

import androidx.compose.runtime.Composable

internal class ComposeContentLambda2(
    val contentHolder: VectorImage
) {
    @Composable
    public operator fun invoke(width: Float, height: Float) {
        DrawVectorRoot(contentHolder.root)
    }
}
