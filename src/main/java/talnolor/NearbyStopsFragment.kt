package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.putLocation
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationRequest
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Vector

/**
 * The stations around the device position, nearest first (NearbyLocationAdapter); a tap opens the
 * station's departures. The distances follow the last known position whenever the screen shows.
 */
class NearbyStopsFragment : BaseScreenFragment() {

    val adapter = NearbyLocationAdapter()
    private var request: LocationRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_nearby_stops, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.haf_nearby_stations)
        view.findViewById<RecyclerView>(R.id.list_nearby_locations).adapter = adapter
        adapter.clickListener = NearbyLocationAdapter.LocationClickListener { location, _ ->
            // Opened to pick a station (forResult), the tapped one goes back to the opener, once it shows again.
            arguments?.getString(ARG_RESULT_KEY)?.let { key ->
                getNavController().goBack()
                FragmentResultManager.dispatchResult(Bundle().apply { putLocation("NearbyLocationsScreen.RESULT_LOCATION", location) }, key)
                return@LocationClickListener
            }
            val board = StationTableScreenFactory.create(null, DepartureRequest(location, TalnolorDateTime(), true), true, false)
            getNavController().show(board, 7)
        }
        val context = requireContext().applicationContext
        request = LocationRequest(LocationServiceFactory.getLocationService(context)) { positioning ->
            val found = createLocationRepository(context).search(TalnolorLocationRequestParams().apply {
                location = Location(context.getString(R.string.haf_current_position), 98, positioning.point)
                locatingType = 2
                maxRadius = NEARBY_RADIUS
            })
            withContext(Dispatchers.Main) { showStations(positioning, found.getOrNull()) }
        }.apply { start() }
    }

    override fun onResume() {
        super.onResume()
        LocationServiceFactory.getLocationService(requireContext()).getLastLocation(LastLocationHandler(this))
    }

    override fun onDestroyView() {
        request?.stop()
        super.onDestroyView()
    }

    /** The stations in the order the server gives, nearest first; a failed search (null) says so. */
    private fun showStations(positioning: GeoPositioning, stations: List<Location>?) {
        val view = view ?: return
        adapter.origin = positioning.point
        adapter.locations = Vector(stations.orEmpty())
        adapter.rebuildList()
        val message = view.findViewById<TextView>(R.id.text_nearby_empty)
        message.setText(if (stations == null) R.string.haf_nearby_error else R.string.haf_no_locations_nearby)
        ViewUtils.setVisible(message, stations.isNullOrEmpty())
    }

    companion object {
        /** The stations within this many metres count as nearby. */
        private const val NEARBY_RADIUS = 5000
        private const val ARG_RESULT_KEY = "NearbyStops.resultKey"

        /** The screen as a picker: the tapped station comes back under [requestKey]. */
        fun forResult(requestKey: String) = NearbyStopsFragment().apply { arguments = Bundle().apply { putString(ARG_RESULT_KEY, requestKey) } }
    }
}
