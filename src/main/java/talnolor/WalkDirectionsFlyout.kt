/*
 * Shows one section of a connection in a flyout that cannot be closed or collapsed. Its content is
 * a list of the section's steps. The header layout is used as the footer and holds the product
 * icon, the destination, travel info and the follow-mode buttons. Each owner resume subscribes to
 * camera events and builds a new follow controller. The first resume after creation or after a
 * close zooms to the section bounds and re-adds the connection if an earlier close removed it.
 * Closing clears the selection, hides the recenter button, may remove the connection from the map
 * and stops following.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import androidx.lifecycle.map

@SuppressLint("InflateParams")
class WalkDirectionsFlyout(
    context: Context,
    private val originalConnection: Connection,
    private val ivConSection: ConSection,
    val mapViewModel: MapViewModel,
    private val mapComponent: MapComponent,
    private val removeOnDetach: Boolean,
    private val followModeAllowed: Boolean,
    private val centerOnShow: Boolean,
    basicMapContent: BasicMapContent
) : FlyoutProvider(context) {
    /**
     * True from the first resume after creation or close until the next close, so the one-time
     * zoom and re-adding run once per attach.
     */
    private var attached = false
    /**
     * Only onClosed sets this, after removing the connection, so the next attach puts the
     * connection back on the map.
     */
    private var showOnMap = false
    /**
     * Restored as the selected point when a MISC camera event shows the map scale has dropped
     * below cachedScale.
     */
    var lastGeoPoint: GeoPoint? = null
    /**
     * Scale seen at the last MISC camera event. It starts at 0, so the first MISC event cannot
     * restore the selection unless the scale is negative.
     */
    var cachedScale = 0f
    /**
     * Assigned in onOwnerResumed. Clicking a follow button or closing before the first resume
     * throws UninitializedPropertyAccessException.
     */
    lateinit var followCurrentPositionHandler: FollowCurrentPositionController

    /**
     * Computed once, on first use, from the footer's measured height at that moment, so later size
     * changes are not picked up.
     */
    private val boundsPoints by lazy {
        GeoUtils.getPointsForZoomInMap(ivConSection, 0F, 0F, 0F, computeZoomFactor())
    }

    /**
     * Looked up in the map content rather than in this flyout's views, and null if it is absent
     * there. The product icon is set once, on first access.
     */
    val recenterButton by lazy {
        basicMapContent.findViewById<MaterialButton>(R.id.quickwalk_recenter_button)?.also {
            it.icon = ProductResourceProvider(context, ivConSection).drawable
        }
    }

    /**
     * Animates the camera so all of the section's points fit, with zoom left automatic, and the
     * builder's callback cancels the map's tracking mode.
     */
    fun zoomToBounds() {
        mapViewModel.zoomToBuilder(
            ZoomPositionBuilder()
                .setZoomValue(null)
                .setIsAnimated(true)
                .setBoundsValue(*boundsPoints)
                .setCallback { mapComponent.cancelTrackingMode() }
        )
    }

    override fun isClosable() = false
    override fun isCollapsible() = false

    override fun isHeaderVisible() = hasHeader
    override fun getHeaderView() = null
    override fun getFlyoutType() = TalnolorDataTypes.FlyoutType.LIST

    /**
     * Inflates the step list. Tapping a step zooms, animated and with auto zoom, to include the
     * current position, and then follows the tapped step.
     */
    override fun createContentView(container: ViewGroup): View {
        val contentView =
            LayoutInflater.from(context).inflate(
                R.layout.haf_flyout_walk_directions_content,
                container,
                false
            )

        contentView.findViewById<CustomListView>(R.id.list_walk_directions)?.apply {
            adapter = WalkSectionAdapter(context, ivConSection)
            // Items that are not ConSection are ignored.
            setOnItemClickListener { position: Int, _, _ ->
                ((adapter as WalkSectionAdapter).getItem(position) as? ConSection)?.let {
                    val builder = ZoomPositionBuilder()
                        .setZoomValue(null)  //null stands for auto zoom
                        .setZoomCurrentPosition(true)
                        .setIsAnimated(true)
                        .setCoordinateValue(ivConSection.departureMapPoint)
                    mapViewModel.zoomToBuilder(builder)
                    GeoUtils.followConSection(mapViewModel, originalConnection, it)
                }
            }
        }

        return contentView
    }

    override fun createFragment() = null

    /**
     * The header layout serves as the footer while getHeaderView returns null, so this content
     * appears in the footer slot.
     */
    override fun getFooterView() = headerView

    private val hasHeader = true

    @get:JvmName("headerLayout")
    private val headerView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.haf_flyout_walk_directions_header, null
        ).apply {
            findViewById<ImageView>(R.id.image_product_icon)?.apply {
                setImageResource(
                    ProductResourceProvider(context, ivConSection).drawableResourceId
                )
            }

            findViewById<TextView>(R.id.text_line_name)?.apply {
                text =
                    context.getString(
                        R.string.haf_quick_walk_destination,
                        ivConSection.arrivalTime.location.name
                    )
            }

            // A connection with several sections is replaced by one made of this walk section only
            findViewById<ConnectionTravelInfoView>(R.id.connection_travel_infos)
                ?.setConnection(
                    if (originalConnection.sections.size > 1) Connection(
                        departureDate = originalConnection.departureDate,
                        sections = listOf(ivConSection),
                        duration = ivConSection.durationMinutes,
                        distance = ivConSection.distance,
                        transferCount = 0,
                        id = "MASTERCON-0",
                        gisType = when (ivConSection.type) {
                            // Car, kiss-and-ride and taxi all count as car-only, and any type not
                            // listed becomes UNKNOWN.
                            ConSectionType.WALK -> ConnectionGisType.WALKONLY
                            ConSectionType.BIKE -> ConnectionGisType.BIKEONLY
                            ConSectionType.CAR, ConSectionType.KISSRIDE, ConSectionType.TAXI -> ConnectionGisType.CARONLY
                            ConSectionType.PARKRIDE -> ConnectionGisType.PARKRIDE
                            else -> ConnectionGisType.UNKNOWN
                        }
                    ) else originalConnection
                )

            (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let {
                // Follow mode needs the constructor flag, both an accelerometer and a
                // magnetic-field sensor, and the config key, which defaults to true. Without a
                // SensorManager the whole block is skipped.
                val followModeEnabled = followModeAllowed
                        && it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                        && it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
                        && MainConfig.instance.getBoolean("QUICK_WALK_FOLLOW_MODE_ENABLED", true)

                val buttonsLayout = findViewById<View>(R.id.walk_directions_follow_mode_buttons_layout)
                buttonsLayout?.let { layout -> ViewUtils.setVisible(layout, followModeEnabled) }

                // The button handlers read the lateinit field when clicked, so they always reach
                // the controller built on the latest resume.
                buttonsLayout.findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.setOnClickListener {
                    followCurrentPositionHandler.trackCurrentPosition()
                }

                buttonsLayout.findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.setOnClickListener {
                    followCurrentPositionHandler.stopFollowing()
                }
            }
        }
    }

    override fun onOwnerResumed(owner: LifecycleHolder) {
        super.onOwnerResumed(owner)
        // Keyed by this class name. INPUT clears the selection. MISC restores lastGeoPoint only on
        // zoom-in, for example cached 2.0 and new 1.5, and then caches the new scale.
        mapViewModel.cameraEventSource.observeEvent(this@WalkDirectionsFlyout, WalkDirectionsFlyout::class.java.name) {
            when (it) {
                CameraEventSource.INPUT -> mapViewModel.setSelectedPoint(null)
                CameraEventSource.MISC -> {
                    if (mapViewModel.mapViewScale < cachedScale) {
                        mapViewModel.setSelectedPoint(lastGeoPoint)
                    }
                    cachedScale = mapViewModel.mapViewScale
                }
                else -> {}
            }
        }

        // A camera moved off the section shows the recenter button.
        mapViewModel.cameraEvent.map { it.peek() }.observe(this, SwitchObserver2(this, 1))

        // A new controller is built on every resume. Its callbacks zoom to the bounds and toggle
        // the footer buttons: while following, only stop is visible, and otherwise only start.
        followCurrentPositionHandler = FollowCurrentPositionController(mapViewModel, owner, context, originalConnection, { zoomToBounds() }, { followModeIsEnabled ->
            with(getFooterView()) {
                findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.let {
                    ViewUtils.setVisible(it, !followModeIsEnabled)
                }

                findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.let {
                    ViewUtils.setVisible(it, followModeIsEnabled)
                }
            }
        })


        if (!attached) {
            attached = true
            if (centerOnShow) {
                // Posted so it runs after layout. Before layout the footer's measuredHeight is 0,
                // which would make the zoom factor 0.
                getFooterView().post {
                    zoomToBounds()
                }
            }

            // True only after a close removed the connection.
            if (showOnMap) {
                mapViewModel.addToMapAsync(originalConnection)
            }
        }
        recenterButton?.setOnClickListener(ClickRouter(this, 0))
    }

    /**
     * The selection reset and hiding the recenter button happen on every close. Removal from the
     * map happens only while attached and only when removeOnDetach is set.
     */
    override fun onClosed(isUserInput: Boolean, finishFlyout: Boolean) {
        super.onClosed(isUserInput, finishFlyout)
        mapViewModel.connectionEvent.updateValue(null)
        mapViewModel.setSelectedPoint(null)
        recenterButton?.visibility = View.GONE
        if (attached) {
            if (removeOnDetach) {
                mapViewModel.removeFromMap(originalConnection)
                showOnMap = true
            }
            attached = false
        }
        // Throws if the flyout closes before any resume has created the controller.
        followCurrentPositionHandler.stopFollowing()
    }

    // Twice the footer height relative to the surrounding view, or to the screen height if there is none
    private fun computeZoomFactor(): Float {
        // Example: a 300 px footer in a 1500 px parent gives 600 / 1500 = 0.4.
        return getFooterView().run {
            ((measuredHeight * 2) * 1F / (findParentView(this)?.measuredHeight
                ?: this@WalkDirectionsFlyout.context.resources.displayMetrics.heightPixels).toFloat())
        }
    }

    /** The view that the footer is laid out in, once it is shown. */
    private fun findParentView(view: View): View? = view.parent as? View
}
