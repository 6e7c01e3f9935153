package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Icon of a product, message or line: a resource key or an image URL, drawn in the given colours.
 */
@Serializable
data class StyledProductIcon(
    @JvmField val key: String? = null,
    val foregroundColor: Int = 0,
    val backgroundColor: Int = 0,
    val borderColor: Int = 0,
    val imageUrl: String? = null,
    val description: String? = null,
    /** Raises map markers with this icon above (or below) the others. */
    val zIndexOffset: Float = 0f,
    /** Short text drawn in the icon (a line number); null to use the product's name. */
    val label: String? = null,
) {
    val fillColor: Int get() = backgroundColor
    val textColor: Int get() = foregroundColor
    val iconName: String? get() = key

    companion object IconFactory {
        // Colours stay 0, so the renderer picks the product's default colours
        @JvmStatic
        fun create(key: String, imageUrl: String?, description: String?) =
            StyledProductIcon(key = key, imageUrl = imageUrl, description = description)
    }
}
