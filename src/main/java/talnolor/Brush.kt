/*
 * Represents either a styled brush value or the Unspecified marker; merge combines two brushes so
 * that the incoming one mostly wins.
 */
package talnolor

interface Brush {

    /**
     * Marks the absence of a brush, with a transparent packed value and a NaN alpha; takeOrElse
     * substitutes the fallback for it.
     */
    object Unspecified : Brush {
        override val packedValue: Long
            get() = Color2.Transparent

        override val shader: Shader2?
            get() = null

        override val alpha: Float
            get() = Float.NaN
    }

    val packedValue: Long

    val shader: Shader2?

    val alpha: Float

    fun takeOrElse(other: () -> Brush): Brush = if (this != Brush.Unspecified) this else other()

    /**
     * A styled brush always beats an unstyled one. Two styled brushes take the incoming value; for
     * example, an incoming NaN alpha merged onto this brush's 0.5 yields the incoming value with
     * alpha 0.5.
     */
    fun merge(other: Brush): Brush {
        return when {
            // A NaN alpha on the incoming style falls back to this style's alpha
            other is BrushStyle && this is BrushStyle ->
                BrushStyle(other.value, if (other.alpha.isNaN()) this.alpha else other.alpha)
            other is BrushStyle && this !is BrushStyle ->
                other
            other !is BrushStyle && this is BrushStyle ->
                this
            else ->
                other.takeOrElse { this }
        }
    }
}
