/*
 * Brush that wraps a fixed Shader2 and reports TextColor.UNSPECIFIED as its packed value.
 */
package talnolor

data class BrushStyle(
    val value: Shader2,
    override val alpha: Float
) : Brush {
    override val shader: Shader2?
        get() = value

    override val packedValue: Long
        get() = TextColor.UNSPECIFIED
}
