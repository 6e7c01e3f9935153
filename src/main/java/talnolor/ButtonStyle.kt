package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Additional style to style a button
 */
@Serializable
@SerialName("de.talnolor.spf.service.ButtonStyle")
data class ButtonStyle(
    /**
     * Text which shall be displayed inside a stylized button
     */
    val buttonText: String,
    /**
     * Flag to indicate that a button shall be highlighted as primary action
     */
    val primary: Boolean
)
