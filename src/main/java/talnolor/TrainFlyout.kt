package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Journey
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.ViewModelUtils
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.Event

/**
 * FlyoutProvider showing a train (journey) on the live map.
 */
class TrainFlyout(
    context: Context,
    val mapViewModel: MapViewModel,
    val mapComponent: MapComponent,
    val liveMap: LiveMap?,
    /**
     * Nearby journey params
     */
    val journeyParams: NearbyJourneyParams,
    /**
     * Provides the product and its icon.
     */
    providerRes: LiveMapProductIcons,
    /**
     * Handles following the train.
     */
    val followTrainHandler: FollowTrainHandler,
    /**
     * Basic map content for the overlay button
     */
    val basicMapContent: BasicMapContent,
) : FlyoutProvider(context) {

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.JOURNEY

    //--------------------------------------------------------------------------------------------//
    // Journey data
    //--------------------------------------------------------------------------------------------//

    val journey = journeyParams.journey
    private val product = providerRes.findProduct(journey.journey)

    private val icon = product?.let { providerRes.buildIcon(it, journey, false) }
    private val showHim = product?.drawHimHint == true && journey.hasHimMessages

    /**
     * The currently shown journey.
     */
    var shownJourney: Journey? = null

    /**
     * The minimum zoom level, needed to construct the map position for follow mode.
     */
    val minZoomLevel = product?.minZoomlevel ?: 0

    //--------------------------------------------------------------------------------------------//
    // Views
    //--------------------------------------------------------------------------------------------//

    /**
     * Button bar view.
     */
    val buttonBarView: View = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)

    /**
     * Header view with the journey's signet, name and icon.
     */
    private val headerView: View = View.inflate(context, R.layout.haf_flyout_train_header, null).also { view ->
        val journey = journey.journey

        view.findViewById<ProductSignetView>(R.id.view_map_flyout_train_signet)
                ?.setProductAndVisibility(journey.product)

        view.findViewById<TextView>(R.id.text_map_flyout_train_name)?.also { nameView ->
            nameView.text = StringUtils.getJourneyDirection(context, journey, true)
            nameView.contentDescription = context.resources.getString(R.string.haf_descr_map_livemap_flyout_journey, journey.product.name, journey.destination)
        }.apply {
            // The name view is hidden when the journey has no destination.
            ViewUtils.setVisible(this, !TextUtils.isEmpty(journey.destination))
        }

        icon?.let { iconResult ->
            view.findViewById<ImageView>(R.id.image_map_flyout_train_icon)?.also {
                // A resource id of 0 means no resource, so the bitmap is used instead, when there
                // is one.
                if (iconResult.resourceId != 0) {
                    it.setImageResource(iconResult.resourceId)
                } else {
                    iconResult.bitmap?.let { bitmap -> it.setImageBitmap(bitmap) }
                }
            }
        }

        view.findViewById<View>(R.id.image_map_flyout_train_him)?.also { button ->
            button.visibility = if (showHim) View.VISIBLE else View.GONE
            button.setOnClickListener(RouteDetailsClickListener())
        }
    }

    /**
     * The main flyout content view.
     */
    val contentView: View = View.inflate(context, R.layout.haf_flyout_train_content, null)

    /**
     * True if both stops are specified, i.e. the header can be shown.
     */
    var hasBothStops = false

    init {
        buttonBarView.findViewById<View>(R.id.image_map_flyout_train_more)?.also { button ->
            button.setOnClickListener(RouteDetailsClickListener())
        }.apply {
            // The more button stays visible unless the live map config explicitly hides route
            // details; with no live map it is shown.
            ViewUtils.setVisible(this, liveMap?.hideRouteDetailsButton != true)
        }

        buttonBarView.findViewById<View>(R.id.button_map_flyout_livemap_train_position)?.also { button ->
            if (followTrainHandler.isEnabled) {
                button.setOnClickListener(FollowClickListener())
            } else {
                // Without follow support the position button is removed from the layout rather
                // than left inactive.
                button.visibility = View.GONE
            }
        }

        updateStopViews()
    }

    /**
     * Updates the views that show the previous and next stop.
     */
    fun updateStopViews() {
        // Stop views are filled only when the live map asks for station infos; createContentView
        // uses the same condition to return the content view.
        if (liveMap?.stationInfos != true) {
            return
        }

        val prevStop = journey.previousStop
        val nextStop = journey.nextStop

        // previous stop
        ViewUtils.setVisible(contentView.findViewById(R.id.view_train_flyout_prev_stop_line), prevStop != null)

        // next stop
        ViewUtils.setVisible(contentView.findViewById(R.id.view_train_flyout_next_stop_line), nextStop != null)

        // divider
        ViewUtils.setVisible(contentView.findViewById(R.id.view_train_flyout_divider_line), prevStop != null && nextStop != null)

        // The header is shown only when both stops exist, so the divider and the header follow the
        // same rule.
        hasBothStops = prevStop != null && nextStop != null

        if (prevStop != null) {
            val stopName = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_name)
            ViewUtils.setText(stopName, prevStop.location.name)

            // A departure is shown only when it is not hidden and has either a time or a delay;
            // negative values mean no value.
            val showTimes = !prevStop.isDepHidden && (prevStop.departureTime >= 0 || prevStop.depDelay >= 0)
            val stopDepView = contentView.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_dep)
            ViewUtils.setVisible(stopDepView, showTimes)
            val stopTimeView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_prev_stop_time)
            ViewUtils.setVisible(stopTimeView, showTimes)
            if (stopTimeView != null && showTimes) {
                stopTimeView.setStop(prevStop, true)
            }
            if (stopName != null && stopDepView != null && stopTimeView != null) {
                // The accessibility text joins the stop name with the time view's text, so it is
                // set after setStop has filled that view.
                stopName.contentDescription = context.resources.getString(R.string.haf_descr_map_flyout_previous_stop, stopName.text, stopTimeView.text)
            }
        }

        if (nextStop != null) {
            val stopName = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_name)
            ViewUtils.setText(stopName, nextStop.location.name)

            val arrTime = nextStop.arrivalTime
            val arrDelay = nextStop.arrDelay
            val showArrival = !nextStop.isHidden && (arrTime >= 0 || arrDelay >= 0)
            val stopArrView = contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_arr)
            ViewUtils.setVisible(stopArrView, showArrival)
            val stopArrTimeView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_arr_time)
            ViewUtils.setVisible(stopArrTimeView, showArrival)
            if (stopArrTimeView != null) {
                stopArrTimeView.setStop(nextStop, false)
            }

            val depTime = nextStop.departureTime
            val depDelay = nextStop.depDelay
            // With STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME on and the arrival shown, the departure
            // is hidden only when arrival and departure time, delay, and planned versus actual all
            // match, so one time stands for both.
            val showDepartures = !nextStop.isDepHidden && (depTime >= 0 || depDelay >= 0) &&
                    (!showArrival || !MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) ||
                            arrTime != depTime || arrDelay != depDelay || nextStop.planned != nextStop.actual)
            ViewUtils.setVisible(contentView.findViewById<TextView>(R.id.textview_train_flyout_next_stop_dep), showDepartures)
            val stopDepTimeView = contentView.findViewById<StopTimeView>(R.id.textview_train_flyout_next_stop_dep_time)
            ViewUtils.setVisible(stopDepTimeView, showDepartures)
            if (stopDepTimeView != null) {
                stopDepTimeView.setStop(nextStop, true)
            }
            if (stopName != null && stopArrView != null && stopArrTimeView != null) {
                stopName.contentDescription = context.resources.getString(R.string.haf_descr_map_flyout_next_stop, stopName.text, stopArrTimeView.text)
            }
        }
    }

    override fun createContentView(container: ViewGroup): View? {
        return if (liveMap?.stationInfos == true) contentView else null
    }

    override fun createFragment(): Fragment? = null

    /**
     * The button bar is returned as the header and the train header as the footer.
     */
    override fun getHeaderView(): View? = buttonBarView

    override fun getFooterView(): View? = headerView

    override fun isHeaderVisible(): Boolean = hasBothStops

    override fun onOwnerResumed(owner: LifecycleHolder) {
        super.onOwnerResumed(owner)

        // Show a handle at the journey.
        mapViewModel.updateJourneyHandle(journey.journey)

        // Take care of the journey recenter button.
        recenterLayout = basicMapContent.findViewById(R.id.livemap_recenter_button)

        recenterButton = recenterLayout?.findViewById(R.id.recenter_journey_button)
        recenterIcon = recenterButton?.icon

        progressBar = recenterLayout?.findViewById(R.id.progress_load_journey)

        recenterButton?.setOnClickListener(RecenterClickListener(this))

        // Observe the follow mode.
        mapViewModel.layerStateLiveData.observe(owner) { followMode ->
            // Show the recenter button only in free mode.
            if (recenterButton != null && progressBar != null && recenterLayout != null) {
                if (followMode == RideMode.FREE) {
                    recenterLayout?.visibility = View.VISIBLE
                } else {
                    // Leaving free mode restores the original icon and hides the progress bar,
                    // undoing any unfinished recentering shown by recenterOnJourney.
                    recenterButton?.icon = recenterIcon
                    recenterLayout?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                }
            }
        }

        // Follow-up work waits until the map is loaded, because the map may not be ready when the
        // owner resumes.
        mapComponent.runWhenMapIsLoaded(MapLoadedCallback(this))
    }

    //--------------------------------------------------------------------------------------------//
    // Follow the train and load the initial journey.
    //--------------------------------------------------------------------------------------------//

    /**
     * Whether follow mode was active when the flyout was closed.
     */
    var followModeActive = false

    /**
     * Resets the map when the flyout is closed.
     */
    override fun onClosed(animated: Boolean, updateNearby: Boolean) {
        super.onClosed(animated, updateNearby)

        // Reset the journey flag and remove the handle.
        ViewModelUtils.setValue(mapViewModel.journeyFlagLiveData, false)
        ViewModelUtils.setValue(mapViewModel.journeyHandleLiveData, null)

        // Stop loading data for the journey.
        journeyLoader?.job?.cancel()
        // Clearing the loader after cancelling makes a later recenter do nothing until a new
        // loader is set.
        journeyLoader = null

        // Remove the route from the map.
        mapViewModel.removeFromMap(shownJourney, MapDataStyling(true))
        shownJourney = null

        // Remember whether follow mode was active.
        synchronized(followTrainHandler) {
            // Reading the flag under the lock gives a consistent value, even when the handler
            // state changes from elsewhere.
            followModeActive = followTrainHandler.state.active
        }

        // The follow target stays on this journey after closing.
        followTrainHandler.setTarget(journey?.let { FollowTrainHandler.Target(it) })

        // Posting the params back lets the map reload nearby data for this journey after the
        // flyout is closed.
        if (updateNearby && null != journeyParams) {
            ViewModelUtils.postValue(mapViewModel.nearbyJourneyParams, Event(journeyParams))
        }
    }

    override fun onShown() {
        mapViewModel.updateJourneyHandle(journey.journey)

        updateStopViews()
    }

    //--------------------------------------------------------------------------------------------//
    // Journey header, middle part
    //--------------------------------------------------------------------------------------------//

    /**
     * Listener for the more button + HIM clicks.
     */
    inner class RouteDetailsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val journey = journey.journey
            ViewModelUtils.postValue(mapViewModel.journeyEventLiveData, Event(journey))
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    //--------------------------------------------------------------------------------------------//
    // Journey header, lower part
    //--------------------------------------------------------------------------------------------//

    /**
     * The layout containing the position button and its progress bar.
     */
    var recenterLayout: ConstraintLayout? = null

    /**
     * The journey position (recenter) button.
     */
    var recenterButton: MaterialButton? = null

    /**
     * The recenter button's original icon.
     */
    var recenterIcon: Drawable? = null

    /**
     * The progress bar next to the recenter button.
     */
    var progressBar: ProgressBar? = null

    //--------------------------------------------------------------------------------------------//
    // Journey recentering
    //--------------------------------------------------------------------------------------------//

    /**
     * Data loader for the journey.
     */
    var journeyLoader: JourneyLoader? = null

    /**
     * Recenters the map on the journey if it loaded successfully.
     */
    fun recenterOnJourney(callback: Callback) {
        // Show the progress bar and set the recenter button's icon to a transparent one.
        recenterButton?.icon = ContextCompat.getDrawable(context, R.drawable.haf_transparent_background_checkable)
        progressBar?.visibility = View.VISIBLE

        // With no loader set, nothing loads, and the progress bar and transparent icon stay until
        // the follow mode changes.
        journeyLoader?.load(this, journey.journey, object : JourneyListener {
            override fun onJourneyLoaded(journey: Journey) {
                val bounds = journey.position
                // A loaded journey without a position cannot be zoomed to, so it goes down the
                // same error path as a failed load.
                if (null == bounds) {
                    onLoadingError(null)
                } else {
                    // Trigger observers of the journey handle live data.
                    mapViewModel.updateJourneyHandle(journey)

                    val zvBuilder = ZoomPositionBuilder()
                            .setBoundsValue(bounds)
                            .setIsAnimated(true)
                    // The current zoom value is kept while the bounds are moved to, so recentering
                    // does not change the zoom level.
                    mapViewModel.zoomToBuilder(zvBuilder.setZoomValue(mapViewModel.zoomLevel.value))

                    callback.onSuccess()
                }
            }

            override fun onLoadingError(error: RequestError?) {
                // Restore the original icon and hide the progress bar.
                recenterButton?.icon = recenterIcon
                progressBar?.visibility = View.GONE
                // Remove the journey handle and reset the map.
                ViewModelUtils.setValue(mapViewModel.journeyHandleLiveData, null)
                mapViewModel.resetMap()
                // Tell the user that something's wrong.
                mapViewModel.postMessage(R.string.haf_recenter_vehicle_fail)
            }
        })
    }

    /**
     * A callback for successful recentering.
     */
    interface Callback {
        /**
         * Called when the journey was recentered successfully.
         */
        fun onSuccess()
    }

    /**
     * A callback that does nothing on success.
     */
    class NoOpCallback : Callback {
        override fun onSuccess() = Unit
    }

    //--------------------------------------------------------------------------------------------//
    // Follow button listeners
    //--------------------------------------------------------------------------------------------//

    /**
     * Toggles follow mode for the journey.
     */
    inner class FollowClickListener : View.OnClickListener {
        override fun onClick(me: View) {
            // The active flag is read under the handler's lock, the same lock onClosed uses when
            // it copies the flag.
            val followActive = synchronized(followTrainHandler) {
                followTrainHandler.state.active
            }
            if (followActive) {
                // Following is active, stop it.
                followTrainHandler.setTarget(null)
                followTrainHandler.stopFollowing(journey, minZoomLevel)

                Webbug.trackEvent("mapflyout-followmode-disabled")
                mapViewModel.postMessage(R.string.haf_descr_map_pursuit_off)
                me.isSelected = false
            } else {
                // Pursue the journey.
                object : Callback {
                    override fun onSuccess() {
                        followTrainHandler.startFollowing(journey)
                        mapViewModel.postMessage(R.string.haf_descr_map_pursuit_on)
                        me.isSelected = true
                        Webbug.trackEvent("mapflyout-followmode-enabled")

                    }
                }.let {
                    // Already in follow mode: no need to recenter first.
                    if (mapViewModel.layerStateLiveData.value == RideMode.FOLLOW) it.onSuccess()
                    else recenterOnJourney(it)
                }
            }
        }
    }

    /**
     * Journey listener for displaying the journey.
     */
    inner class AutoRouteListener : JourneyListener {
        override fun onJourneyLoaded(journey: Journey) {
            // The route is shown only once per pending request and only when the live map config
            // asks for automatic display.
            if (autoShowPending && null != liveMap && liveMap.autoShowRoute) {
                shownJourney = journey
                if (null != journey) {
                    mapViewModel.updateMap(journey, journey, MapDataStyling(true))
                }

                autoShowPending = false
            }
        }

        /**
         * A failed load also clears the pending flag, so a later successful load does not show the
         * route unasked.
         */
        override fun onLoadingError(error: RequestError) {
            autoShowPending = false
        }
    }

    /**
     * True while the route is still to be shown automatically once the journey is loaded.
     */
    var autoShowPending = false
}
