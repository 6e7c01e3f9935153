/*
 * Serializable enum with two constants, LARGE and ECO, under a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.Feature")
public enum class Feature {
    LARGE,
    ECO
}
