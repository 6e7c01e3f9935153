/*
 * Shows locations near a given location so the user can confirm one. onAttach reads the arguments:
 * the result callback, the locating type, the location with its accuracy and an optional
 * ready-made list. It also builds the adapter. onCreateView inflates the list and asks for the
 * last known position, and onResume starts a nearby search while the state is still initial.
 * ResultCallback feeds the search outcome into showLocations, or shows a toast when nothing was
 * found or the search failed. A tap or a back press reports to the search screen through
 * sendResult and FragmentResultManager. The state field moves from INITIAL to LOADING to LOADED.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.utils.UiUtils

import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.getLocationList
import de.talnolor.utils.putLocation

/**
 * Bestätigung eines gefundenen Ortes
 */
class LocationVerifyFragment : BaseScreenFragment() {
    /**
     * Supplies the result id and request key that sendResult puts on the result bundle.
     */
    var searchResult: LocationSearchCallback? = null
    var location: Location? = null
    /**
     * Passed on to the search request; only the value 4 also caps the search radius at 1000.
     */
    var locatingType = 0
    internal var adapter: LocationListItemAdapter? = null
    /**
     * Holds STATE_INITIAL, STATE_LOADING or STATE_LOADED. A list from the arguments sets LOADED,
     * so onResume does not start a search.
     */
    var state = STATE_INITIAL
    /**
     * The last search task started by loadNearbyLocations.
     */
    var locationRequest: LocationSearchTask? = null
    /**
     * Null until onCreateView has found the android.R.id.empty view.
     */
    var emptyView: ViewGroup? = null
    /**
     * The last list given to showLocations; onCreateView uses it to set the empty view's
     * visibility.
     */
    var locations: List<Location>? = null
    /**
     * Handed to every LocationListItem built in showLocations.
     */
    var showFavoriteButtons = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = arguments
        if (arguments != null) {
            // Only a LocationSearchCallback is kept. Without one, sendResult dispatches nothing.
            val result = arguments.getSerializable("LocationSearch.LocationResult")
            if (result is LocationSearchCallback) {
                searchResult = result
            }
            // The locating type defaults to 0 when the argument is missing.
            locatingType = arguments.getInt("LocationVerify.LocatingType", 0)
            showFavoriteButtons = arguments.getBoolean("LocationVerify.ShowFavoriteButtons")
            location = arguments.getLocation("LocationVerify.Location")
            if (location != null) {
                // show() puts the accuracy under its own key only when one exists, so -1 means
                // none. For example, 25 comes back as 25 and a missing value comes back as null.
                val accuracy = arguments.getInt("LocationVerify.Location.Accuracy", -1)
                val source = location!!
                // Rebuilds the location field by field with the stored accuracy, and passes null
                // as the last constructor argument.
                location = Location(
                    source.name,
                    source.type,
                    source.geoPoint,
                    source.altitude,
                    source.stationNumber,
                    source.provider,
                    source.distance,
                    source.remoteId,
                    source.isToRefine,
                    source.icon,
                    source.iconResource,
                    source.productMask,
                    source.wasCurrentPosition,
                    if (accuracy >= 0) accuracy else null,
                    source.infotexts,
                    source.interAppUrl,
                    source.websiteURL,
                    source.dataGrids,
                    source.messages,
                    source.mainMast,
                    source.isMapSelectable,
                    source.tariff,
                    source.extCont,
                    source.description,
                    source.contentStyle,
                    source.mapDisplayMode,
                    source.mapMarkerContentStyleTemplateId,
                    source.isFavorable,
                    source.isRetained,
                    source.products,
                    source.childLocations,
                    source.floorInfo,
                    null
                )
            }

            // Bundle enthält eine Liste von Locations? Dann direkt anzeigen
            val locations = arguments.getLocationList("LocationVerify.resultList")
            // The adapter does not exist yet on this path, so showLocations only records the list;
            // the new adapter gets it from the showLocations call below.
            if (locations != null) {
                showLocations(locations)
                state = STATE_LOADED
            }
        }

        // Adapter initialisieren
        adapter = LocationListItemAdapter(
            requireContext(),
            { location: Location ->
                // Back to the search before the result arrives there, as the search itself does.
                getNavController().goBack()
                sendResult(
                    location,
                    false
                )
            })
        // Hands the recorded list, whether it came from the arguments or from an earlier attach,
        // to the new adapter; a null list changes nothing.
        showLocations(locations)
        forwardEvents = true
        registerBackHandler(VerifyCancelHandler(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, because the fragment
        // machinery adds it.
        val view = inflater.inflate(
            R.layout.haf_screen_verifylist, container,
            false
        )
        // Visibility is set here only when a list already exists; otherwise the layout's own
        // visibility stays until showLocations runs.
        emptyView = view.findViewById(android.R.id.empty)
        val locations = locations
        if (locations != null) {
            ViewUtils.setVisible(emptyView, locations.size == 0)
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.list_locations)
        // The list view shares the adapter created in onAttach, so lists shown before the view
        // existed appear at once.
        recyclerView.adapter = adapter

        // Position ermitteln
        val positionResolver = SimpleCurrentPositionResolver(requireContext())
        // The last position is requested once per view creation, and only the rows in the adapter
        // at that moment receive it.
        positionResolver.getLastPosition(LastPositionCallback(this))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Takes the same lock as loadNearbyLocations and the synchronized showLocations, so the
        // state check and the start of a search do not interleave.
        synchronized(this) {
            if (state == STATE_INITIAL) {
                // Runs only from INITIAL, so returning to the screen after a search or with a list
                // from the arguments does not reload.
                loadNearbyLocations()
            }
        }

        Webbug.trackScreen(requireActivity(), "locationsearch-stationsnearby")
    }

    /**
     * Starts at most one search at a time: a call while LOADING returns at once, and only
     * ResultCallback moves the state on to LOADED.
     */
    fun loadNearbyLocations() {
        synchronized(this) {
            if (state == STATE_LOADING) {
                return
            }
            state = STATE_LOADING
            val params = TalnolorLocationRequestParams()
            params.setLocation(location)
            params.setLocatingType(locatingType)
            // The cast selects the String? overload of addAllPoiCategories for the null argument.
            params.addAllPoiCategories(null as String?)
            if (locatingType == 4) {

                // Umkreis begrenzen
                params.setMaxRadius(1000)
            }

            // Request absetzen
            val request = LocationSearchTask(createLocationRepository(requireContext()), params)
            locationRequest = request
            // The listener is set before start, so every outcome of this task reaches
            // ResultCallback.
            request.setListener(ResultCallback())
            request.start()
        }
    }

    /**
     * Builds the bundle for the search screen: the result id, the cancel flag, and the location
     * only when it is non-null. A tap sends (location, false), while a back press sends (null,
     * true) with no location key.
     */
    fun sendResult(location: Location?, cancel: Boolean) {
        if (searchResult != null) {
            val resultBundle = Bundle()
            resultBundle.putSerializable(
                "LocationSearch.ResultId",
                searchResult!!.resultId
            )
            resultBundle.putBoolean("LocationSearch.Canceled", cancel)
            if (location != null) {
                resultBundle.putLocation("LocationSearch.ResultLocation", location)
            }
            FragmentResultManager
                .dispatchResult(resultBundle, searchResult!!.requestKey)
        }
    }

    /**
     * Shares its lock with synchronized(this). A null list keeps the previous one, while an empty
     * list shows the empty view. The adapter diffs the new items against the old ones with
     * ItemDiff.
     */
    @Synchronized
    fun showLocations(locations: List<Location>?) {
        if (locations == null) {
            return
        }
        this.locations = locations
        // A new item is built for each location on every call, so the items pick up the current
        // showFavoriteButtons.
        val itemList = ArrayList<LocationListItem>()
        for (location in locations) {
            itemList.add(LocationListItem(location, requireContext(), showFavoriteButtons))
        }
        if (adapter != null) {
            adapter!!.submitList(itemList)
        }
        ViewUtils.setVisible(emptyView, locations.size == 0)
    }

    /**
     * Every outcome sets the state to LOADED, which lets loadNearbyLocations start again. Messages
     * are posted through AppUtils.runOnUiThread.
     */
    inner class ResultCallback : LocationSearchListener {
        override fun onProgress() {
        }

        /**
         * A non-empty list is shown while the fragment still has a context. A null or empty list
         * instead leads to the no-locations-nearby toast.
         */
        override fun onSuccess(locations: List<Location>?) {
            state = STATE_LOADED

            // Erzeuge Locations
            if (locations != null && locations.size > 0) {
                // A null context means the fragment is detached, so the list is dropped.
                if (context != null) showLocations(locations)
            } else {
                if (context == null) {
                    return
                }
                val currentContext = requireContext()
                val message = getString(R.string.haf_no_locations_nearby)
                AppUtils.runOnUiThread(
                    ShowMessageTask(this@LocationVerifyFragment, currentContext, message)
                )
            }
        }

        /**
         * A cancelled search keeps whatever list is already shown.
         */
        override fun onCancel() {
            state = STATE_LOADED
        }

        /**
         * The error is turned into a readable message and shown as a toast; nothing is shown once
         * the fragment is detached.
         */
        override fun onError(error: RequestError) {
            state = STATE_LOADED
            val context = context ?: return

            val errorMsg =
                ErrorMessageFormatter.formatErrorForOutput(context, error)

            // Fehlermeldung anzeigen
            AppUtils.runOnUiThread(
                ShowMessageTask(this@LocationVerifyFragment, context, errorMsg)
            )
        }
    }

    companion object {
        private const val STATE_INITIAL = 1
        private const val STATE_LOADING = 2
        private const val STATE_LOADED = 3

        /**
         * Packs everything onAttach reads into the arguments; the accuracy is stored only when it
         * is non-null, which matches the -1 default read there.
         */
        @JvmStatic
        fun show(
            navigation: ViewNavigation,
            location: Location,
            result: LocationSearchCallback?,
            locatingType: Int,
            showFavoriteButtons: Boolean
        ) {
            val f = LocationVerifyFragment()
            val data = Bundle()
            // A null callback is stored as it is, and the type check in onAttach then leaves
            // searchResult null.
            data.putSerializable(
                "LocationSearch.LocationResult",
                result
            )
            data.putLocation("LocationVerify.Location", location)
            data.putInt("LocationVerify.LocatingType", locatingType)
            val accuracyInMeters = location.accuracyInMeters
            if (accuracyInMeters != null) {
                data.putInt("LocationVerify.Location.Accuracy", accuracyInMeters)
            }
            data.putBoolean("LocationVerify.ShowFavoriteButtons", showFavoriteButtons)
            f.arguments = data
            navigation.show(
                f,
                null,
                7
            )
        }
    }
}

/** The verify list: one row per location with its title and description; a tap hands the location on. */
class LocationListItemAdapter(private val context: Context, private val onClick: (Location) -> Unit) :
    ListAdapter<LocationListItem, RecyclerView.ViewHolder>(ItemDiff) {

    /** A row; [binding] keeps the item bound to it, whose location a tap hands on (LocationClickListener). */
    class LocationItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder owns one Binding, which onBindViewHolder replaces with the current item.
         */
        val binding = Binding()
    }

    class Binding {
        var item: LocationListItem? = null
    }

    /**
     * Each row inflates haf_view_location_search_item without attaching it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LocationItemHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_location_search_item, parent, false))

    /**
     * The title falls back to the location's name when titleData has no value. A new click
     * listener for the holder is set on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as LocationItemHolder).binding.item = item
        holder.itemView.findViewById<TextView>(R.id.text_location_name).text = item.titleData().value ?: item.location.name
        holder.itemView.findViewById<TextView>(R.id.text_location_description).text = item.descriptionData().value
        holder.itemView.setOnClickListener(LocationClickListener(holder, onClick))
    }

    private object ItemDiff : DiffUtil.ItemCallback<LocationListItem>() {
        /**
         * Rows count as the same location when their history keys match; when the Location objects
         * also compare equal, the row is not rebound.
         */
        override fun areItemsTheSame(oldItem: LocationListItem, newItem: LocationListItem) = oldItem.location.historyKey == newItem.location.historyKey
        override fun areContentsTheSame(oldItem: LocationListItem, newItem: LocationListItem) = oldItem.location == newItem.location
    }
}

/** Back on the verify list cancels the search; navigation then goes back as usual. */
internal class VerifyCancelHandler(private val fragment: LocationVerifyFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        fragment.sendResult(null, true)
        return false
    }
}

/** Shows a message of the verify list, e.g. that nothing was found nearby. */
internal class ShowMessageTask(private val fragment: LocationVerifyFragment, private val context: Context, private val message: CharSequence?) : Runnable {
    override fun run() {
        // The fragment can be detached by the time the task runs, so the toast is shown only while
        // it is still added.
        if (fragment.isAdded) UiUtils.showToast(context, message, Toast.LENGTH_LONG)
    }
}

/** The last known position goes to each row, for its distance and direction. */
internal class LastPositionCallback(private val fragment: LocationVerifyFragment) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning?) {
        // Without a position, or before the adapter exists, no row changes.
        positioning ?: return
        fragment.adapter?.currentList?.forEach { it.observablePosition.value = positioning.point }
    }
}
