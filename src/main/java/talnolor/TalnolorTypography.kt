/*
 * Immutable holder of two text styles, defaulting to 14 sp and 13 sp font sizes.
 */
package talnolor

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

data class TalnolorTypography(
  val t4Style: TextStyle = TextStyle(
    fontSize = 14.sp
  ),
  val t5Style: TextStyle = TextStyle(
    fontSize = 13.sp
  )
)
