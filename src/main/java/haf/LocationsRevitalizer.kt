package haf

import de.talnolor.data.Location
import talnolor.Revitalisation

/** Asks for the current state of stored locations (keyed as in the histories). */
interface LocationsRevitalizer {
    suspend fun revitalizeLocations(locations: Map<String, Location>): Result<List<Revitalisation>>
}
