/*
 * Holds the state of a location's station board screen. Display flags and the serialized departure
 * request are read from the screen arguments, and arrival and departure tables arrive through
 * their own LiveData. The tab in filterTypeLive chooses which table feeds the product mask, the
 * filter flag, the header and the option description. As a side effect, the header stream
 * configures the shared stationBoardAdapter. ViewModelProvider.get obtains instances keyed by a
 * scope name kept in the screen's arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.lifecycle.MutableLiveData
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.awaitPositioning
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.livedata.SharedPreferenceLiveData
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

class LocationDetailsViewModel(application: Application, bundle: Bundle) :
    BundledAndroidViewModel(application, bundle) {

    val isLoading: MutableLiveData<Boolean>
    val countdownEnabled: MutableLiveData<Boolean>
    val groupedEnabled: MutableLiveData<Boolean>
    val offlineOnlyRequest: Boolean
    val requestParams: DepartureRequest
    val arrivalsLive: MutableLiveData<StationTableFacade?>
    val departuresLive: MutableLiveData<StationTableFacade?>
    val filterTypeLive: MutableLiveData<LocationDetailsTab?>
    val selectedFilterTypeLive: LiveData<LocationDetailsTab?>
    private val selectedStationTableLive: LiveData<DepartureList?>
    private val selectedStationTableFacadeLive: LiveData<StationTableFacade?>
    val requestDestination: Journey?
    var startLocation: Location

    init {
        isLoading = MutableLiveData(false)
        // An explicit argument wins and is held only in memory. Without it, the flag is backed by
        // the "countdownMode" key in the "stboardmodus" preferences, with the config value as the
        // default.
        countdownEnabled = if (bundle.containsKey("ARG_COUNTDOWN_ENABLED"))
            MutableLiveData(bundle.getBoolean("ARG_COUNTDOWN_ENABLED", false))
        else
            SharedPreferenceLiveData.getBooleanLiveData(
                application.getSharedPreferences(
                    "stboardmodus",
                    Context.MODE_PRIVATE
                ),
                "countdownMode",
                MainConfig.instance.getBoolean(
                    "COUNTDOWN_ON_BY_DEFAULT",
                    false
                )
            )!!
        // Same precedence as the countdown flag, but the stored value uses the "groupMode" key.
        groupedEnabled = if (bundle.containsKey("ARG_GROUPED_ENABLED"))
            MutableLiveData(bundle.getBoolean("ARG_GROUPED_ENABLED", false))
        else
            SharedPreferenceLiveData.getBooleanLiveData(
                application.getSharedPreferences(
                    "stboardmodus",
                    Context.MODE_PRIVATE
                ),
                "groupMode",
                MainConfig.instance.getBoolean(
                    "GROUPED_DEPARTURES_BY_DEFAULT",
                    false
                )
            )!!
        // A missing argument means a normal, not offline-only, request.
        offlineOnlyRequest = bundle.getBoolean("ARG_OFFLINE_ONLY_REQUEST", false)

        // The arguments must carry a serialized DepartureRequest. If the result is null or of
        // another type, the cast throws and the view model cannot be built.
        requestParams =
            Request.deserializeAs(
                DepartureRequest::class.java,
                bundle.getString(
                    "ARG_REQUEST_PARAMS"
                )
            ) as DepartureRequest

        arrivalsLive = MutableLiveData<StationTableFacade?>()
        departuresLive = MutableLiveData<StationTableFacade?>()

        filterTypeLive = MutableLiveData<LocationDetailsTab?>()
        // This is the same object as filterTypeLive, exposed read-only.
        selectedFilterTypeLive = filterTypeLive

        // Each tab change re-subscribes, first to the matching facade and then to that facade's
        // results list. A null facade gives no source. INFO or no tab yields a constant null list.
        selectedStationTableLive =
            selectedFilterTypeLive.switchMap { type ->
                when (type) {
                    LocationDetailsTab.DEPARTURE -> departuresLive.switchMap { it?.results }

                    LocationDetailsTab.ARRIVAL -> arrivalsLive.switchMap { it?.results }

                    else -> MutableLiveData<DepartureList?>(null)
                }
            }

        // For INFO or no tab the switchMap returns null, leaving the result without a source, so
        // it stops updating.
        selectedStationTableFacadeLive =
            selectedFilterTypeLive.switchMap { type ->
                when (type) {
                    LocationDetailsTab.DEPARTURE -> departuresLive
                    LocationDetailsTab.ARRIVAL -> arrivalsLive
                    else -> null
                }
            }

        requestDestination = requestParams.journey
        // The request must name a start location, otherwise construction throws here.
        startLocation = requestParams.startLocation!!
    }

    val filterActiveLive = MutableLiveData(false)
    val filterActive: LiveData<Boolean> = filterActiveLive

    /**
     * Initializers and init blocks run in textual order, so startLocation is already assigned when
     * this line runs.
     */
    val stationBoardAdapter =
        StationBoardAdapter(getApplication(), startLocation)

    /**
     * Example: entries with product classes 1, 4 and 4 give 1 or 4 or 4 = 5. A null table gives 0.
     */
    val productMaskLive: LiveData<Int> = if (FILTER_DATA_KEY == "FIXED") {
        // FIXED -> all products
        MutableLiveData(Int.MAX_VALUE)
    } else {
        // otherwise the mask combines the product classes of all entries
        selectedStationTableLive.map { filterData ->
            if (filterData == null) 0
            else filterData
                .fold(0) { sum, entry -> sum or entry.destination.product.productClass }
                ?: 0
        }
    }
    val productSelectionLive = MutableLiveData<Int>()
    val productSelectionLiveAlias: LiveData<Int> = productSelectionLive
    /**
     * The filter bar shows only when FILTER_TYPE_KEY is "BAR", the mask is non-zero and the table
     * has at least one entry. Example: mask 5 with three entries gives true, while mask 5 with an
     * empty list gives false.
     */
    val hasProductFilter: LiveData<Boolean> = if ("BAR" == FILTER_TYPE_KEY) {
        multiMapLiveData(productMaskLive, selectedStationTableLive) { bitmask, entries ->
            if (bitmask != null)
                bitmask > 0 && entries != null && entries.size > 0
            else
                false
        }
    } else {
        // BAR hide in any other case
        MutableLiveData(false)
    }
    /**
     * These are aliases of the same LiveData objects, not copies.
     */
    val isLoadingLive = isLoading
    val countdownEnabledLive = countdownEnabled
    val groupedEnabledLive = groupedEnabled

    /**
     * The liveData block starts when this is first observed. It waits for positioning, hands the
     * point to the adapter and emits one value, which is null when no position is available.
     */
    val currentPosition: LiveData<GeoPoint?> = liveData {
        CurrentPositionCollector(this, awaitPositioning(LocationServiceFactory.getLocationService(getApplication())))
    }

    /**
     * The callback configures the shared adapter and returns that same instance, so observers
     * receive one adapter object each time the header changes.
     */
    val headerLive: LiveData<StationBoardHeader> =
        multiMapLiveData(selectedStationTableLive, filterActive) { facade, active ->
            // Header rows are built from the current table
            when (facade) {
                // Without a table, neither header nor footer rows are shown.
                null -> {
                    stationBoardAdapter.headerAdapter = null
                    stationBoardAdapter.footerAdapter = null
                }

                else -> {
                    // The header info rows are laid out from the "StationBoardHeaderInfo" layout
                    // with the current table. The footer is always cleared.
                    val context = stationBoardAdapter.context
                    stationBoardAdapter.headerAdapter = InfoLayoutAdapter(
                        context,
                        LayoutConfigProvider.getInstance(context).getLayout("StationBoardHeaderInfo"),
                        facade
                    )
                    stationBoardAdapter.footerAdapter = null
                }
            }

            // Location type 99 takes the location of the first entry
            if (stationBoardAdapter.location.type == 99 &&
                facade != null && facade.size > 0
            ) {
                // The size check guarantees index 0 exists. The origin of the first entry becomes
                // the selected location.
                val loc = facade[0].origin.location
                stationBoardAdapter.setSelectedLocation(loc)
            }

            // This reads the tab's current value at callback time, so only the INFO tab turns the
            // info mode on.
            stationBoardAdapter.setNotInfo(filterTypeLive.value != LocationDetailsTab.INFO)

            stationBoardAdapter
        }

    /**
     * This is false while the adapter's location has type 99.
     */
    val nonInfoHeader = headerLive.map { it.location.type != 99 }
    /**
     * This is null when no tab facade is selected or the facade has no request parameters.
     */
    private val tableOptionsLive = selectedStationTableFacadeLive.map { tripSource ->
        tripSource?.requestParams?.let {
            StationTableOptionDescriptionProvider(
                application,
                it
            )
        }
    }
    /**
     * The text and the empty flag below both derive from the same provider stream, so they always
     * describe the same request.
     */
    val descriptionText = tableOptionsLive.map {
        OptionDescriptionView.getDescription(it, application.resources)
    }

    val hasNoDescription = tableOptionsLive.map {
        OptionDescriptionView.getOptionCount(it) == 0
    }

    //region STATION_TABLE_PRODUCT_FILTER_TYPE and STATION_TABLE_PRODUCT_FILTER_DATA
    companion object {
        /**
         * These keys are read once, when the companion object is first initialized, and stay fixed
         * for the process.
         */
        val FILTER_TYPE_KEY = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE")

        val FILTER_DATA_KEY = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_DATA")
    }


    object ViewModelProvider {
        /**
         * Provides the [LocationDetailsViewModel] of the scope belonging to the given screen.
         *
         * The scope name is kept in the screen's arguments and created there if it's missing.
         *
         * @param activity The activity hosting the screen
         * @param screen The screen the view model belongs to
         *
         * @return A new or existing [LocationDetailsViewModel] of the screen's scope.
         */
        fun get(
            activity: FragmentActivity, screen: BaseScreenFragment
        ): LocationDetailsViewModel {
            // the arguments are also handed to the view model factory
            val args = screen.requireArguments()

            // reuse the stored scope name or create and store a new one
            val uniqueScopeName = args.getString("ScopedViewModels.scopeName") ?: run {
                // Fragment arguments survive recreation, so later calls find this stored name and
                // reach the same scope and view model.
                screen.scopeKeyOf().also { args.putString("ScopedViewModels.scopeName", it) }
            }

            val scopeStore = scopeStoreFor(
                activity = activity,
                fragment = screen,
                scopeKey = uniqueScopeName
            )

            // The factory receives the same arguments as the bundle read in init. The provider
            // returns the existing instance in this scope store or creates one.
            return androidx.lifecycle.ViewModelProvider(
                scopeStore, BundledAndroidViewModelFactory(
                    activity.application, args
                )
            )
                .get(LocationDetailsViewModel::class.java)
        }
    }


}
