package talnolor

import de.talnolor.data.Location

/**
 * Puts a location that the user chose into the station board request: results 500 (nearby) and
 * 600 are the station, 700 the direction. [onChanged] keeps the changed request.
 */
class StationTableInputHandler(
    private val fragment: StationTableFragment,
    private val navigation: ViewNavigation,
    private val request: () -> DepartureRequest,
    private val onChanged: (DepartureRequest) -> Unit,
) {
    fun deliverResult(location: Location?, which: Int) {
        if (location == null) return
        val changed = request()
        when (which) {
            700 -> changed.targetLocation = location
            else -> changed.startLocation = location
        }
        onChanged(changed)
    }
}
