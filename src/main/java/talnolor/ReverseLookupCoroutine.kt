/*
 * Turns a point into a Location by asking the location repository for at most one match. When the
 * search fails or finds nothing, it falls back to a location built locally from the point and
 * location type.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun HciReverseLookupRunnable.reverseLookup(scope: CoroutineScope): Location {
    val reverseRequest = TalnolorLocationRequestParams().also {
        // The request location is named either with the current-position string or with the raw
        // coordinates, for example "52.5, 13.4".
        it.location = Location(
            // type 98 stands for the current position
            name = if (locationType == 98) {
                context.getString(R.string.haf_current_position)
            } else {
                "${point.latitude}, ${point.longitude}"
            },
            type = 2,
            geoPoint = point,
            directionDegree = direction
        )
        it.maxLocations = 1
    }

    // Stops here if the scope was already cancelled, before the repository search starts.
    scope.ensureActive()

    val isCurrentLocation = locationType == 98

    // A found result is forced to type 2, and its direction is kept only for the current position;
    // otherwise the direction is null.
    return createLocationRepository(context).search(reverseRequest).getOrNull()?.firstOrNull()?.copy(
        type = 2,
        wasCurrentPosition = isCurrentLocation,
        directionDegree = direction.takeIf { isCurrentLocation }
    ) ?: HciReverseLookupRunnable.createFallbackLocation(context, point, locationType)
}
