package talnolor

import android.content.Context
import de.talnolor.data.Location
import kotlinx.coroutines.coroutineScope

suspend fun revitaliseLocations(context: Context, locations: Map<String, Location>): Any? {
    return coroutineScope {
        // Any failure from revitalize becomes an empty list, so callers cannot tell an error from
        // no locations.
        val result = HciRevitalizedLocationsProvider(context).revitalize(locations)

        result.getOrDefault(emptyList())
    }
}
