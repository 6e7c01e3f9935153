package talnolor

import kotlinx.serialization.Serializable

/**
 * Serializable base that names a location and a destination.
 */
@Serializable
abstract class TypedPayload {
    /**
     * All four are nullable, so subclasses may leave any unset.
     */
    abstract val location: JourneyStop2?

    abstract val locationName: String?

    abstract val destination: JourneyStop2?

    abstract val destinationName: String?
}
