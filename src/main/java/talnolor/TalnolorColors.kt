package talnolor

import androidx.compose.ui.graphics.Color

/** The app's colours for Compose screens, read from its colour resources by AppTheme. */
class TalnolorColors(
    val primaryColorText: Color,
    val primaryDarkColor: Color,
    val textDarkColor: Color,
    val actionbarBackground: Color,
    val backgroundContent: Color,
    val backgroundWindow: Color,
    val darkOverlay: Color,
) {
    /** Behind a screen's own controls, apart from its content. */
    val background: Color get() = backgroundWindow
}
