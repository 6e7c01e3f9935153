package talnolor

/**
 * Two text styles at 14 and 13 sizes.
 */
data class TalnolorTypography(
  val t4: y37 = y37(
    fontSize = b47.b(14)
  ),
  val t5: y37 = y37(
    fontSize = b47.b(13)
  )
)
