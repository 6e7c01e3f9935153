/*
 * Provides Compose theme values (colors, shapes, typography and a base text style) through
 * composition locals, with defaults used outside any theme. The AppTheme composable reads its
 * colors from Android resources on each composition and provides them, with the given shapes and
 * typography, inside MdcTheme. The AppTheme object is how screens read these values back. Screens
 * must be composed inside AppTheme to get the resource colors.
 */
package de.talnolor.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.google.accompanist.themeadapter.material.MdcTheme
import talnolor.TalnolorColors
import talnolor.TalnolorShapes
import talnolor.TalnolorTypography
import talnolor.TextStyleLocal
import de.talnolor.android.R

/**
 * With no AppTheme above, every color here is Color.Transparent, so content that reads theme
 * colors draws them invisibly.
 */
val ColorsLocal = staticCompositionLocalOf {
    Color.Transparent.run {
        TalnolorColors(
            primaryColorText = this,
            primaryDarkColor = this,
            textDarkColor = this,
            actionbarBackground = this,
            backgroundContent = this,
            backgroundWindow = this,
            darkOverlay = this
        )
    }
}
/**
 * As static locals, a newly provided value recomposes the whole subtree below the provider rather
 * than only the readers.
 */
val ShapesLocal = staticCompositionLocalOf { TalnolorShapes() }
val TypographyLocal = staticCompositionLocalOf { TalnolorTypography() }

/**
 * Material Theme composable that handles setting up all resources required for theming.
 */
@Composable
fun AppTheme(
    shapes: TalnolorShapes = ShapesLocal.current,
    typography: TalnolorTypography = TypographyLocal.current,
    content: @Composable () -> Unit
) {
    // Colors are always read from resources on each composition, so any TalnolorColors provided
    // higher up is replaced here.
    val colors = TalnolorColors(
        primaryColorText = colorResource(R.color.haf_primarycolor_text),
        primaryDarkColor = colorResource(R.color.haf_primary_dark),
        textDarkColor = colorResource(R.color.haf_text_dark),
        actionbarBackground = colorResource(R.color.haf_actionbar_background),
        backgroundContent = colorResource(R.color.haf_background_content),
        backgroundWindow = colorResource(R.color.haf_background_window),
        darkOverlay = colorResource(R.color.haf_dark_overlay)
    )

    // MdcTheme sets up the Material theme from the context's theme, and the locals are provided
    // inside it, so content sees both.
    MdcTheme {
        CompositionLocalProvider(
            ColorsLocal provides colors,
            ShapesLocal provides shapes,
            TypographyLocal provides typography,
            TextStyleLocal provides typography.t4Style,
            content = content
        )
    }
}

/** What screens read of the theme that [AppTheme] sets up. */
object AppTheme {
    /** The spacing around a screen's controls. */
    class Spacing(val horizontal: Dp, val vertical: Dp)

    val spacing: Spacing
        /**
         * A new Spacing is built on each read from the current shapes' horizontal and vertical
         * padding.
         */
        @Composable @ReadOnlyComposable get() = ShapesLocal.current.let { Spacing(it.horizontalPadding, it.verticalPadding) }

    val colors: TalnolorColors
        @Composable @ReadOnlyComposable get() = ColorsLocal.current
}
