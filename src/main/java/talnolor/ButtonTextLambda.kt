/*
 * Builds a Compose row-scope content lambda that shows the given text in upper case.
 */
package talnolor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun buttonTextLambda(text: String): @Composable RowScope.() -> Unit = {
    Text(text.uppercase())
}
