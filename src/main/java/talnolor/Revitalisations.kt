package talnolor

import android.content.Context
import de.talnolor.data.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server for the current state of the given locations (keyed as in the histories): one
 * entry per location that it updated, found broken or confirmed.
 */
suspend fun revitalizeLocations(context: Context, locations: Map<String, Location?>): List<Revitalisation> {
    val known = locations.entries.mapNotNull { (key, location) -> location?.let { key to it } }.toMap()
    if (known.isEmpty()) return emptyList()
    // The transport runs the request synchronously.
    return withContext(Dispatchers.IO) {
        val request = HciConfigs.createLocationHandler(context).createLocationsDetailsRequest(known)
        LocationConverter.getRevitalisationStates(HciTransport(context).execute(request))
    }
}
