package talnolor

data class BrushStyle(
    private val value: Shader2,
    private val alpha: Float
) : Brush {
    public override fun getBrush(): BrushValue {
        return value
    }

    public override fun getColor(): Long {
        // The colour is always unspecified because this brush is drawn from a shader.
        return TextColor.UNSPECIFIED
    }

    public override fun getAlpha(): Float {
        return alpha
    }
}
