package talnolor

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/** The text style that the app's Compose texts start from; AppTheme sets it. */
val TextStyleLocal = staticCompositionLocalOf { TextStyle.Default }
