/*
 * Shows the details of one journey in a child area that switches between a list fragment and a map
 * screen. newInstance encodes the journey and reference stop into arguments. On the first
 * inflation, onCreateView decodes them, seeds the view model, builds the list fragment and wires
 * the layout's buttons. The menu actions created in init switch children through showScreen, which
 * binds the shown child, unbinds the other and records showingMap, so updateMenuActions and later
 * view recreations pick the same child. updateJourney pushes a new journey into the header views
 * and the map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.os.BaseBundle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.utils.ViewUtils

open class JourneyDetailsScreen2 : BaseScreenFragment() {

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must run before onCreateView and the observers, which read the lateinit viewModel.
        viewModel = scopedViewModelProvider().get(JourneyDetailsViewModel::class.java)
    }

    final override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // container is set only after the first inflation, so null here means a first view
        // creation; otherwise the old view tree is reused and only the child host is emptied.
        val childViewGroup = container
        if (childViewGroup == null) {
            val requestArguments: BaseBundle? = arguments
            if (requestArguments != null) {
                val journeyString: String? = requestArguments.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY")
                val loadedJourney: Journey? = if (journeyString != null) JourneyEncoder.decodeJourney(journeyString) else null
                journey = loadedJourney
                if (loadedJourney != null) {
                    // Journey nur übernehmen, wenn das ViewModel noch keine hat; fehlende Halte nachladen
                    val journeyData = viewModel.journey
                    // A journey the view model already holds wins over the decoded argument, so
                    // that state is not replaced on a later creation.
                    if (journeyData.value == null) {
                        journeyData.value = loadedJourney
                        if (loadedJourney.stops.isEmpty()) {
                            viewModel.loadDetails()
                        }
                    }
                }

                var refStop: RealtimeInfo?
                if (requestArguments.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP") != null) {
                    refStop = JourneyEncoder.decodeRealtimeInfo(requestArguments.getString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP"))
                } else {
                    refStop = null
                }

                val needsLoading = journey?.stops?.offlineData == true
                // Example: offline stop data with isOfflineDetailsOnly true gives false; stop data
                // that is not offline gives true whatever that setting is.
                val refreshable = if (needsLoading) !MainConfig.instance.isOfflineDetailsOnly() else true

                // Kein Refresh im Offline-Modus
                val refreshable2: Boolean = if (refreshable) MainConfig.instance.connectionMode != MainConfig.ConnectionMode.OFFLINE else false

                // A fresh list fragment is built on the first inflation; the reference stop is
                // re-encoded under the fragment's own key, and the boolean tells it whether
                // refreshing is allowed.
                val fragment = JourneyDetailsFragment()
                val args = Bundle()
                if (refStop != null) {
                    args.putString("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_STOP", JourneyEncoder.encodeRealtimeInfo(refStop))
                }
                args.putBoolean("de.talnolor.ui.screen.JourneyDetailsFragment.EXTRA_REFRESH_ALLOWED", refreshable2)
                fragment.setArguments(args)
                detailsFragment = fragment
                // Called here because the map action's visibility reads detailsFragment, which was
                // null until now.
                updateMenuActions()
            }

            val inflated = inflater.inflate(R.layout.haf_screen_journey_details, group, false) as ViewGroup
            container = inflated
            directionView = inflated.findViewById(R.id.journey_details_head)
            journeyImage = inflated.findViewById(R.id.view_journey_details_image)
            takeAsTrainButton = inflated.findViewById(R.id.button_journey_details_take_as_my_train)
            useAsDepartureButton = inflated.findViewById(R.id.button_my_train_use_as_departure)
            offlineText = inflated.findViewById(R.id.text_offline)
            val takeButton = takeAsTrainButton
            if (takeButton != null) takeButton.setOnClickListener(TakeAsMyTrainClickListener(this))
            val departureButton = useAsDepartureButton
            if (departureButton != null) departureButton.setOnClickListener(UseAsDepartureClickListener(this))
        } else {
            // Clears leftover child views so the transaction in showScreen starts from an empty
            // host.
            val fragmentContainer = childViewGroup.findViewById<ViewGroup>(R.id.fragment_journeydetails)
            fragmentContainer?.removeAllViews()
        }

        // Observers are tied to viewLifecycleOwner, so they are dropped with the view and
        // registered again on each onCreateView.
        viewModel.journeyDetails.observe(viewLifecycleOwner, JourneyObserver(this, 1))
        viewModel.progress.observe(viewLifecycleOwner, ProgressObserver(1, this))
        viewModel.messages.observe(viewLifecycleOwner, MessageObserver(this))
        detailsFragment!!.itemListener = createMapListener()
        detailsFragment!!.stopClickListener = MyTrainMenuListener(this)

        // showingMap is a field, so a recreated view shows the child that was last shown.
        if (showingMap) {
            showMap()
        } else {
            showScreen(detailsFragment!!, false)
        }
        return container
    }

    final override fun onDestroy() {
        super.onDestroy()
        // mapScreen survives onDestroyView so showMap can reuse it; it is released only here.
        mapScreen = null
    }

    final override fun onDestroyView() {
        super.onDestroyView()

        // Takes the journey off the map and unbinds the map screen while its view goes away; the
        // instance itself stays in mapScreen.
        mapScreen?.let { screen ->
            mapViewModel?.removeFromMap(journey)
            screen.unbind()
        }
    }

    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "route-details")
        updateViews()
        // Cleared on each resume; showScreen sets it again for the next transition.
        animated = false
    }

    fun obtainExtension(): ScreenExtension {
        // Created on first request and reused afterwards.
        if (extension == null) {
            extension = ScreenExtension()
        }
        return extension!!
    }

    open fun createMapListener(): JourneyDetailsAdapter.ItemListener {
        return MapStopListener(this)
    }

    fun showRouteOnMap() {
        val localJourney = journey
        val stopsList = localJourney?.stops
        // The route starts at the first stop, which gives the request's origin location and is
        // also its reference stop; the search is launched with request code 200.
        if (localJourney != null && stopsList != null) {
            val connectionRequest = ConnectionRequest(stopsList.get(0).location, null, null)
            connectionRequest.journey = localJourney
            connectionRequest.referenceStop = localJourney.stops.get(0)
            val builder = ConnectionSearchLauncher.Builder()
            builder.request = connectionRequest
            builder.setRequestCode(200)
            builder.start(getNavController())
        }
    }

    fun showScreen(screen: BaseScreenFragment, animate: Boolean) {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val bindFragment: BaseScreenFragment? = this.mapScreen
        if (bindFragment != null) {
            // Only the child being shown is bound to this screen's scope; the other is unbound
            // before the replace.
            if (screen !== bindFragment) bindFragment.unbind() else bindFragment.bindToScope(this)
        }

        val JourneyDetailsFragment2: JourneyDetailsFragment? = this.detailsFragment
        if (JourneyDetailsFragment2 != null) {
            if (screen !== JourneyDetailsFragment2) JourneyDetailsFragment2.unbind() else JourneyDetailsFragment2.bindToScope(this)
        }

        if (animate) {
            // The fade is set for enter and exit only; the two pop animations stay 0.
            transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out, 0, 0)
        }

        transaction.replace(R.id.fragment_journeydetails, screen)
        transaction.commit()
        animated = animate

        // Derived from the type, so passing the map screen here is what puts the menu into map
        // mode.
        showingMap = screen is MapScreen

        // Menu actions follow the screen now shown, animated or not.
        updateMenuActions()
    }

    fun showMap() {
        if (mapScreen == null) {
            val localScreen = MapScreen()
            // Created once and kept across view recreation; disableTrm is applied only at
            // creation.
            localScreen.setArguments(MapScreen.ScreenFactory.createArguments(0, "default", null, true, true))
            mapScreen = localScreen
            localScreen.disableTrm()
        }
        Webbug.trackScreen(requireActivity(), "map", Webbug.Parameter("type", "routedetails"))
        showScreen(mapScreen!!, true)
        // The map view model is looked up after the screen is shown and may be null, in which case
        // no journey is drawn here.
        val model = MapViewModel.forScreen(requireActivity(), mapScreen!!)
        mapViewModel = model
        val currentJourney = journey
        if (currentJourney != null && model != null) {
            model.updateMap(currentJourney, currentJourney, MapDataStyling(), JourneyMapCallback(this))
        }
    }

    open fun shouldShowTakeAsTrain(): Boolean {
        // Example: with the setting absent, the default "0" hides the button; any other value
        // shows it, but only when the stops carry a train reference.
        val show = MainConfig.instance.getString("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "0") != "0"
        return show && journey?.stops?.trainReference != null
    }

    /**
     * Subclasses can override this to show the use-as-departure button; here it stays hidden.
     */
    open fun isUseAsDepartureVisible(): Boolean = false

    fun updateMenuActions() {
        // In map mode only the list action is offered, so the user can switch back.
        if (showingMap) {
            refreshAction.setVisible(false)
            mapAction.setVisible(false)
            listAction.setVisible(true)
            return
        }
        // Same test as the refresh flag built in onCreateView, plus isRefreshEnabled.
        val showRefresh = (MainConfig.instance.isRefreshEnabled()
                && !(journey?.stops?.offlineData == true && MainConfig.instance.isOfflineDetailsOnly())
                && MainConfig.instance.connectionMode != MainConfig.ConnectionMode.OFFLINE)
        refreshAction.setVisible(showRefresh)
        // Needs the config flag, true by default, and map data in the list fragment;
        // detailsFragment must exist when this runs.
        mapAction.setVisible(MainConfig.instance.getBoolean("JOURNEY_DETAILS_MAP_COMMAND", true) && detailsFragment!!.hasMapData())
        listAction.setVisible(false)
    }

    private fun updateViews() {
        // updateJourney may call this at any time; views are touched only while resumed, and
        // onResume catches up.
        if (!isResumed()) {
            return
        }
        val view = directionView
        if (view != null) {
            view.setJourney(journey, MainConfig.instance.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false))
        }
        ViewUtils.setVisible(takeAsTrainButton, shouldShowTakeAsTrain())
        // The offline notice shows for offline stop data only while the connection mode is not
        // OFFLINE.
        ViewUtils.setVisible(offlineText, journey?.stops?.offlineData == true && MainConfig.instance.connectionMode != MainConfig.ConnectionMode.OFFLINE)
        ViewUtils.setVisible(useAsDepartureButton, isUseAsDepartureVisible())
    }

    companion object {
        const val UNSET: Int = 0

        @JvmStatic
        fun updateJourney(screen: JourneyDetailsScreen2, journey: Journey?) {
            // The journey is stored even when null; the map is updated only for a non-null journey
            // and an existing map view model.
            screen.journey = journey
            if (journey != null) {
                val model = screen.mapViewModel
                if (model != null) {
                    model.updateMap(journey, journey, MapDataStyling(), JourneyMapCallback(screen))
                }
            }
            screen.updateViews()
        }

        @JvmStatic
        fun newInstance(journey: Journey?, refStop: RealtimeInfo?): JourneyDetailsScreen2 {
            val fragment = JourneyDetailsScreen2()

            // The keys match the ones read in onCreateView; a null journey or stop just leaves its
            // key out, so nothing is decoded for it there.
            val args = Bundle()
            if (journey != null) {
                args.putString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY", JourneyEncoder.encodeJourney(journey))
            }
            if (refStop != null) {
                args.putString("de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_REF_STOP", JourneyEncoder.encodeRealtimeInfo(refStop))
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until the first inflation; onCreateView uses this to tell a first creation from a
     * recreated view.
     */
    var container: ViewGroup? = null
    var directionView: JourneyDirectionView? = null
    var journeyImage: ImageView? = null
    var takeAsTrainButton: View? = null
    var useAsDepartureButton: View? = null
    var offlineText: View? = null
    var mapViewModel: MapViewModel? = null
    var extension: ScreenExtension? = null
    /**
     * True while the map screen is the shown child; only showScreen sets it.
     */
    var showingMap: Boolean = false
    var animated: Boolean = false
    lateinit var viewModel: JourneyDetailsViewModel
    var detailsFragment: JourneyDetailsFragment? = null
    var mapScreen: MapScreen? = null
    var journey: Journey? = null

    val listAction: SimpleMenuAction
    val mapAction: SimpleMenuAction
    val refreshAction: MenuAction

    init {
        setTitle(R.string.haf_title_journey_details)
        userTrackingEnabled = true
        // Menu actions are registered during construction, before any view exists;
        // updateMenuActions sets their visibility later.
        mapAction = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0) {
            showMap()
            true
        }
        listAction = addSimpleMenuAction(R.string.haf_show_list, R.drawable.haf_action_connection, 0) {
            detailsFragment?.let { showScreen(it, true) }
            true
        }
        refreshAction = addMenuAction(RefreshMenuAction(5) {
            // After a forced refresh, the menu is evaluated again so refresh visibility follows
            // the current journey and connection mode.
            detailsFragment?.forceRefresh()
            updateMenuActions()
            true
        })
    }

    final override fun createScreenOptions(): ScreenOptions {
        return ScreenOptions(7)
    }

    inner class ScreenExtension
}
