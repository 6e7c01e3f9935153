/*
 * Serializable booking properties that hold an optional message and an optional contact, with
 * equality based on the values of both fields.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName is the type name that is written and matched when the object is serialized
 * polymorphically as BookingProperties.
 */
@Serializable
@SerialName("de.talnolor.spf.service.GefosBookingProperties")
public class GefosBookingProperties(
    public val message: String? = null,
    override val contact: BookingContact? = null,
) : BookingProperties(), ContactHolder {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another GefosBookingProperties can be equal, so other BookingProperties kinds never
        // match.
        if (other !is GefosBookingProperties) return false
        if (message != other.message) return false
        if (contact != other.contact) return false

        return true
    }

    /**
     * Null counts as 0, so equal objects hash alike; a message hash of 5 and a null contact give
     * 31*5+0=155.
     */
    public override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = 31 * result + (contact?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String = "GefosBookingProperties(message=$message, contact=$contact)"
}
