/*
 * Routes each LiveData change to one UI target according to the kind fixed at construction,
 * casting the untyped target and value to the types that kind expects. A kind that does not match
 * its target fails with a ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import android.graphics.drawable.Drawable
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionHandle
import de.talnolor.maps.events.CameraEvent
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils

/**
 * One observer class for five callers, picked by kind: 0 list selection, 1 details update, 2 location
 * flag, 3 map camera (MapCameraHandler), others a location row's info text.
 */
class DispatchingObserver(
    private val kind: Int,
    private val target: Any
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val presenter = target as ConnectionListPresenter
                val item = value as ConnectionHandle?
                val mapViewModel = presenter.mapViewModel
                val mapData = mapViewModel.mapData.value
                // If the selected handle's connection is already cached, the map is updated
                // directly. Otherwise the connection is loaded, but only when map data exists.
                val connection = if (item == null) null else presenter.connectionsById[item.id] as Connection?
                if (connection != null) {
                    mapViewModel.updateMap(mapData?.let { it.pair.data }, connection)
                } else if (mapData != null) {
                    val pending = presenter.loadListener
                    val loader = presenter.loader
                    // Only one load listener is kept, so the previous one is removed and its job
                    // cancelled before the new one is registered.
                    if (pending != null) {
                        loader.removeListener(pending)
                        loader.job.cancel()
                    }
                    val listener = presenter.LoadListener(item?.id)
                    presenter.loadListener = listener
                    loader.addListener(listener)
                    loader.load(mapData.pair.data as Connection, null, item)
                }
                // The selection is forwarded in every case, including a null handle and no map
                // data.
                presenter.onItemSelected(item)
            }
            1 -> AppUtils.runOnUiThread(
                ConnectionDetailsUpdate(target as ConnectionDetailsScreen, value as Boolean)
            )
            2 -> {
                val flagDrawable = value as Drawable?
                (target as LocationView).flagImage?.takeIf { flagDrawable != null }?.setImageDrawable(flagDrawable)
                ViewUtils.setVisible(target.flagImage, flagDrawable != null)
            }
            3 -> {
                val handler = target as MapCameraHandler
                handler.cameraEvent = value as CameraEvent?
                val mobilityMapConfiguration = handler.viewModel.mapConfiguration.value?.mobilityMapConfiguration
                // The camera event is stored every time, but state is reapplied only when a
                // mobility configuration exists and is disabled.
                if (mobilityMapConfiguration != null && !mobilityMapConfiguration.enabled) {
                    handler.apply(handler.createState(null))
                }
            }
            else -> {
                val view = target as LocationView
                // Text is shown only when the view model allows info text, and the !! throws if
                // the view model is unset.
                ViewUtils.setTextAndVisibility(view.infoTextView, if (view.viewModel!!.isInfoTextVisible()) value as CharSequence? else null)
                view.infoTextView.maxLines = 1
            }
        }
    }
}
