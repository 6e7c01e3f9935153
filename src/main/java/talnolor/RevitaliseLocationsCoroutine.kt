/*
 * Asks HciRevitalizedLocationsProvider to revitalize the given locations, keyed by string, and
 * returns its list, or an empty list when the result holds a failure.
 */
package talnolor

import android.content.Context
import de.talnolor.data.Location
import haf.HciRevitalizedLocationsProvider
import kotlinx.coroutines.coroutineScope

suspend fun revitaliseLocations(context: Context, locations: Map<String, Location>): List<Revitalisation> {
    return coroutineScope {
        val result = HciRevitalizedLocationsProvider(context).revitalizeLocations(locations)

        result.getOrDefault(emptyList())
    }
}
