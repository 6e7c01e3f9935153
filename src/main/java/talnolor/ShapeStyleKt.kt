package talnolor

import com.google.android.gms.maps.model.Dash as MapPatternDash
import com.google.android.gms.maps.model.Dot as MapPatternDot
import com.google.android.gms.maps.model.Gap as MapPatternGap
import com.google.android.gms.maps.model.PatternItem as MapPatternItem
import de.talnolor.maps.ShapeStyle

/**
 * Converts this ShapeStyle into a list of line pattern items.
 *
 * Only [ShapeStyle.DASHED_STROKED] and [ShapeStyle.DOTTED_STROKED] have a pattern;
 * in all other cases null is returned.
 */
fun ShapeStyle.toPathEffects(): ArrayList<MapPatternItem>? = when (this) {
    // Repeats a 20 dash followed by a 20 gap.
    ShapeStyle.DASHED_STROKED -> arrayListOf<MapPatternItem>(MapPatternDash(20f), MapPatternGap(20f))
    // Repeats a dot followed by a 10 gap.
    ShapeStyle.DOTTED_STROKED -> arrayListOf<MapPatternItem>(MapPatternDot(), MapPatternGap(10f))
    else -> null
}
