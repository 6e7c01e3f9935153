/*
 * Builds a FontResource from an identifier, an optional weight and size, and new
 * VariationSettings.
 */
package talnolor

public object WeightedFactory {
    /**
     * This lets Java callers use create as a static method.
     */
    @JvmStatic
    public fun create(
        identifier: Int,
        weight: FontWeightSpec = FontWeightSpec.DEFAULT,
        size: Int = 0,
    ): FontResource = FontResource(
        identifier,
        weight,
        size,
        VariationSettings(),
        0,
    )
}
