package talnolor

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes and spacings of the app's Compose screens. */
class TalnolorShapes(
    val medium: Dp = 12.dp,
    val minHeight: Dp = 48.dp,
    val itemSpacing: Dp = 16.dp,
    val verticalPadding: Dp = 8.dp,
    val horizontalPadding: Dp = 16.dp,
    val iconSpacing: Dp = 12.dp,
)
