package talnolor

import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.talnolor.style.ColorsLocal

/** The surface of a screen's content, in the theme's content background. */
@Composable
fun ContentSurface(content: @Composable () -> Unit) {
    Surface(color = ColorsLocal.current.backgroundContent, content = content)
}

/** A screen's button for an action, labelled with [text]. */
@Composable
fun ActionButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier) { Text(text) }
}
