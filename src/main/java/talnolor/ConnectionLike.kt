package talnolor

import de.talnolor.data.ConSection
import de.talnolor.data.Location

/**
 * A trip from one location to another through its sections, with its length in time and space.
 */
interface ConnectionLike : Section {
    val sections: List<ConSection>

    // In minutes
    val duration: Int

    // In metres; -1 when unknown
    val distance: Int

    val departureLocation: Location

    val arrivalLocation: Location
}
