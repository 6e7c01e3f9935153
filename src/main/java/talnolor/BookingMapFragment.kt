package talnolor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.LocationParams
import de.talnolor.maps.data.MapData
import kotlinx.coroutines.launch

/**
 * The map of a booking (its screen's map button, MapParamsClickListener): the ride's start and end
 * as markers, zoomed to them, under the booked product's and its provider's names.
 */
class BookingMapFragment : MapScreen() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        title = listOfNotNull(args.getString(ARG_TITLE), args.getString(ARG_SUBTITLE)).joinToString(" – ")
        val points = listOf(ARG_START to R.string.haf_booking_map_start, ARG_END to R.string.haf_booking_map_end).mapNotNull { (key, name) ->
            args.getDoubleArray(key)?.let { LocationParams(Location(getString(name), geoPoint = GeoPoint(it[0], it[1])), isClusterable = false) }
        }
        if (points.isEmpty()) return
        lifecycleScope.launch {
            viewModel.addToMapAsync(MapData(locations = points)).await()?.let { viewModel.zoom(it, false) }
        }
    }

    companion object {
        private const val ARG_TITLE = "de.talnolor.spf.BookingMap.TITLE"
        private const val ARG_SUBTITLE = "de.talnolor.spf.BookingMap.SUBTITLE"
        private const val ARG_START = "de.talnolor.spf.BookingMap.START"
        private const val ARG_END = "de.talnolor.spf.BookingMap.END"

        /**
         * The map of a ride from [start] to [end] under [title] and [subtitle]; without a start it
         * zooms to the user's position unless it is [embedded] in another screen. [flyoutButtonMask]
         * are the buttons of its simple flyout.
         */
        fun newInstance(embedded: Boolean, title: String?, subtitle: String?, start: Coordinates?, end: Coordinates?, flyoutButtonMask: Int) =
            BookingMapFragment().apply {
                arguments = createArguments(flyoutButtonMask, "default", null, !embedded && start == null, true).apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_SUBTITLE, subtitle)
                    start?.let { putDoubleArray(ARG_START, doubleArrayOf(it.latitude, it.longitude)) }
                    end?.let { putDoubleArray(ARG_END, doubleArrayOf(it.latitude, it.longitude)) }
                }
            }
    }
}
