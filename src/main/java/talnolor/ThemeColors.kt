package talnolor

/** Provides [defaultThemeSet] as a local value. */
val localThemeSet = LocalValues.create { defaultThemeSet }

/** The default theme set: the primary color and the same color at alpha 0.4. */
val defaultThemeSet: ThemeSet = run {
    // Opaque primary colour; the second theme colour is it at 40% alpha.
    val primary = ColorFactory.create(0xFF4286F4)
    ThemeSet(primary, primary.withAlpha(0.4f))
}
