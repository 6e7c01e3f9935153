/*
 * Keeps one map marker per live train, keyed by the journey handles each load delivers, and moves
 * them between loads. applyResult adds, updates or drops markers and builds their icons, then
 * starts the animation runner if none runs; refreshMarkers places each marker at its interpolated
 * point or resets it. Both hold one mutex, and map calls run on the main dispatcher. stop halts
 * the runner and can reset every marker.
 */
package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Journey2
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.utils.GraphicUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class AnimateLiveJourneysTask(
    val context: Context,
    val mapComponent: MapComponent,
    val basicMapContent: BasicMapContent,
    val mapViewModel: MapViewModel,
    val followTrainHandler: FollowTrainHandler
) : LiveJourneyAnimator {
    private val markerList = mutableListOf<Any>()
    private val taskRunner = TaskRunner()
    /**
     * stop's coroutine walks and clears this table without the mutex that the load and move passes
     * hold.
     */
    val markersByKey = ConcurrentHashMap<String, MapMarker>()
    /**
     * Built on first use, so it keeps the live map products that followTrainState held at that
     * moment.
     */
    val iconFactory by lazy { LiveMapProductIcons(context, followTrainState?.liveMapProducts) }
    private val permissionHelper by lazy { LiveMapMarkerFactory(context) }

    /**
     * A null key never matches; otherwise it must equal journeyHandleData's current value.
     */
    private fun isFollowedKey(key: String?) = key != null && mapViewModel.journeyHandleData.value == key

    /**
     * false only halts the runner, as toggle does before a restart; true also resets each marker
     * and empties the table.
     */
    fun stop(clear: Boolean) {
        taskRunner.cancel()
        markerList.clear()

        if (clear) {
            GlobalScope.launch {
                markersByKey.forEach { (key, marker) ->
                    updateMarker(marker, key)
                }
                markersByKey.clear()
            }
        }
    }

    /**
     * Resets a marker's map state from its journey on the main dispatcher, for trains that leave a
     * load, fall out of view or are cleared by stop.
     */
    private suspend fun updateMarker(
        marker: MapMarker,
        key: String?
    ) {
        val journey = marker.journeyParams?.journey
        withContext(Dispatchers.Main) {
            mapComponent.updateJourneyMarkerState(journey, marker, followTrainHandler, basicMapContent)
        }
    }

    val mapSettings: MapDataSnapshot? get() = mapViewModel.regionFlowLiveData.value
    val liveMap: LiveMap? get() = mapViewModel.mapConfiguration.value?.liveMapConfiguration
    val followTrainState get() = mapViewModel.liveMapSettings.value

    /** One load's trains, or one move of them, at a time: a train that a load takes off must not be placed again by a move under way. */
    private val applying = Mutex()

    /**
     * Without visible bounds a pass does nothing; markers without a journey are skipped.
     */
    suspend fun refreshMarkers() = applying.withLock {
        val bounds = mapViewModel.visibleBounds.value ?: return@withLock
        val startTime = TalnolorDateTime(0).toEpochMillis()
        // Written by interpolatePoint and read back as the index passed to updateJourneyMarker.
        val lastProductIndex = intArrayOf(0)

        markersByKey.forEach { (key, marker) ->
            val journey = marker.journeyParams?.journey ?: return@forEach
            val product = marker.journeyParams?.livemapProduct

            val point = journey.interpolatePoint(startTime, lastProductIndex, true)
            // && binds tighter than ||, so a followed train is placed even with the live map
            // hidden, outside the bounds or with its product disabled.
            if (LiveMapRules.isLiveMapVisible(liveMap, followTrainState, mapSettings)
                && bounds.contains(point) && (product == null || product.enabled)
                || isFollowedKey(key)
            ) {
                // A marker not on the map yet is neither moved nor reset.
                if (!mapComponent.hasJourneyMarker(marker)) {
                    return@forEach
                }

                val index = lastProductIndex[0]
                withContext(Dispatchers.Main) {
                    mapComponent.updateJourneyMarker(
                        journey,
                        point,
                        marker,
                        this@AnimateLiveJourneysTask,
                        index
                    )
                }

                if (isFollowedKey(key)) {
                    val isFollowTrain = synchronized(followTrainHandler) {
                        followTrainHandler.state.active
                    }
                    // The followed marker is reset when following is active or the layer is in
                    // follow mode.
                    if (isFollowTrain || followTrainHandler.mapViewModel.layerStateLiveData.value == RideMode.FOLLOW) {
                        withContext(Dispatchers.Main) {
                            mapComponent.resetFollowedMarker(followTrainHandler, this@AnimateLiveJourneysTask, key)
                        }
                    }
                }
            } else {
                updateMarker(marker, key)
            }
        }
    }

    suspend fun updateMarkerIcon(
        marker: MapMarker,
        journey: Journey2?
    ) {
        journey ?: return

        withContext(Dispatchers.Main) {
            // Marker options are reapplied on every call, even when the product is missing and the
            // method returns below.
            marker.journeyParams?.commonMarker?.source?.apply {
                setAnchorY(0.0f)
                setDragEnabled(false)
                setClickable(true)
                setFlat(false)
                mapComponent.commonMap.updateMarker(this)
            }
        }

        val oldIconHash = marker.journeyParams?.iconHash
        val product = marker.journeyParams?.livemapProduct ?: return

        val newIconHash = iconFactory.computeIconKey(journey, product)

        // An icon is rebuilt only when no key is stored or the journey now yields another key.
        if (oldIconHash == null || oldIconHash != newIconHash) {
            val icon = iconFactory.buildIcon(product, journey, mapSettings?.isEnabled() ?: false)
            val size = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size)

            // A resource id wins; else a bitmap icon is scaled, and with neither the bitmap stays
            // null.
            val bitmap = if (icon.resourceId != 0) {
                GraphicUtils.getScaledBitmapOrNull(context, icon.resourceId, size)
            } else {
                icon.bitmap?.let { bitmap ->
                    GraphicUtils.scale(bitmap, size)
                }
            }

            if (LiveMapRules.isLiveMapVisible(liveMap, followTrainState, mapSettings)) {
                withContext(Dispatchers.Main) {
                    mapComponent.createLiveMapMarker(bitmap, journey, marker, context, basicMapContent)?.apply {
                        setIconAnchor(0.5f, 0.5f)
                        // Denser journeys sit lower: density 2 gives 2147483647 / 2 = 1073741823.
                        setZIndex(Int.MAX_VALUE / journey.density())
                        // The replaced marker takes the new z-index before the new one becomes the
                        // source.
                        marker.journeyParams?.commonMarker?.source?.let { old ->
                            old.zIndex = zIndex
                        }
                        marker.journeyParams?.commonMarker?.source = this
                    }
                }
                // The key is stored only once the marker is built, so a hidden live map leaves the
                // icon to be built later.
                marker.journeyParams?.iconHash = newIconHash
            }
        }
    }

    /**
     * Takes a load's trains (their journeys' handles to their runs) to the map: a new train gets its
     * marker, a known one its new run, and one that the load no longer brings leaves the map. The
     * trains then move until the next load.
     */
    override suspend fun applyResult(result: Map<*, *>?) = applying.withLock {
        val journeys = result.orEmpty()
        // Keys missing from the load are listed first, then each removed marker is reset; a null
        // load drops every marker.
        markersByKey.keys.filter { it !in journeys }.forEach { key -> markersByKey.remove(key)?.let { updateMarker(it, key) } }
        journeys.forEach { (key, journey) ->
            journey as Journey2
            // A known key keeps its marker and only gets the new journey; a new key gets a marker
            // with the product found for it.
            val marker = markersByKey[key]?.apply { journeyParams?.journey = journey }
                ?: MapMarker(journey, iconFactory.findProduct(journey.journey)).also { markersByKey[key as String] = it }
            updateMarkerIcon(marker, journey)
        }
        // Only starts a runner; toggle would cancel one that is running.
        if (taskRunner.job == null) toggle()
    }

    /**
     * With both a job and a restart action it cancels the job; otherwise it halts and starts the
     * runner anew.
     */
    fun toggle() {
        with(taskRunner) {
            val job = job
            val restart = restartAction
            if (job != null && restart != null) {
                job.cancel(null)
            } else {
                stop(false)
                TaskRunner.start(taskRunner, StopTask(this@AnimateLiveJourneysTask), RestartTask(this@AnimateLiveJourneysTask))
            }
        }
    }

    /**
     * Clears the current selection, then shows a flyout built with this task's live map and icon
     * factory.
     */
    fun showFlyout(params: NearbyJourneyParams) {
        mapViewModel.select(null)
        mapViewModel.showFlyout(
            TrainFlyout(
                context,
                mapViewModel,
                mapComponent,
                this.liveMap,
                params,
                this.iconFactory,
                followTrainHandler,
                basicMapContent
            )
        )
    }
}
