/*
 * Dispatches one result value according to callbackType. Type 0 hands the value to an entitlement
 * service, and every other type treats it as an input-mode name for a connection request screen.
 * For a mode, it sets drag-and-drop, tracks entry into map mode, creates or rebinds the embedded
 * map picker and puts it into the map container. It then updates the map's loading flag and
 * finally passes the mode to the screen.
 */
package talnolor

import android.os.Handler
import android.view.View
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.AppUtils

/**
 * Type 0 needs an EntitlementService target and a MobileEntitlementMetaDataCollection value; any other type needs a
 * ConnectionRequestScreen target and a non-null String mode, or the casts throw.
 */
class ScreenResultCallback(
    val callbackType: Int,
    val callbackTarget: Any,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (callbackType) {
            0 -> (callbackTarget as EntitlementService).update(value as MobileEntitlementMetaDataCollection?)
            else -> {
                val screen = callbackTarget as ConnectionRequestScreen
                val s1 = value as String
                val dragAndDropLayout: DragAndDropLayout? = screen.dragAndDropLayout
                if (dragAndDropLayout != null) {
                    // Drag-and-drop is on only for the "drag_and_drop" mode, so any other mode
                    // switches it off; the layout refresh is posted to the UI thread.
                    dragAndDropLayout.dragAndDropEnabled = "drag_and_drop" == s1
                    AppUtils.runOnUiThread(DragAndDropModeUpdater(dragAndDropLayout))
                }
                if ("map" == s1) {
                    // Tracking fires for "map" even when the map is disabled or its container is
                    // missing.
                    Webbug.trackScreen(screen.requireActivity(), "locationsearch-frommap")
                }
                if ("map" == s1 && screen.mapEnabled) {
                    // Map setup runs only when the content view exists and contains the map
                    // container; otherwise no map screen is created or changed.
                    if (screen.contentView != null && screen.contentView!!
                            .findViewById<View?>(R.id.container_map) != null
                    ) {
                        val rootView = screen.contentView!!
                            .findViewById<View?>(R.id.request_screen_container)
                        val activity = screen.requireActivity()
                        val viewModelFactory = MapScreenFactory(
                            screen,
                            rootView,
                            activity
                        )
                        // The first map selection creates the picker and installs a
                        // LocationSelectListener as its location handler. Later selections reuse
                        // the existing screen, clear its shapes and rebind the picker, map and
                        // controls to the current root view and activity.
                        if (screen.mapScreen == null) {
                            screen.mapScreen = viewModelFactory.createMapScreen("picker")
                            val mapViewModel = screen.mapScreen!!.viewModel
                            val observer = LocationSelectListener(screen, mapViewModel)
                            mapViewModel.locationHandler = observer
                        } else {
                            MapLiveDataUtils.updateValue(
                                screen.mapScreen!!.viewModel.mapShapesLiveData,
                                ArrayList()
                            )
                            val vm = screen.mapScreen!!.viewModel
                            viewModelFactory.rebindPicker(vm)
                            viewModelFactory.rebindMap(vm)
                            viewModelFactory.rebindControls(vm)
                            // The runnable is posted, so it runs after this callback returns
                            // instead of inline.
                            Handler().post(MapPickerRunnable(screen))
                        }
                        val vm = screen.mapScreen!!.viewModel
                        // This branch is entered only when mapEnabled is true, so the value
                        // published here is always true.
                        val customLayers = screen.mapEnabled
                        MapLiveDataUtils.updateValue(vm.customLayersLiveData, customLayers)
                        val transaction =
                            screen.childFragmentManager.beginTransaction()
                        // The transaction is committed asynchronously, so the map fragment is
                        // attached after this method finishes.
                        transaction.setReorderingAllowed(true)
                        val containerId = R.id.container_map
                        val t1 = screen.mapScreen!!
                        transaction.replace(containerId, t1)
                        transaction.commit()
                    }
                }
                // This runs for every mode once a map screen exists: loading is set to true in map
                // mode and false when leaving it.
                if (screen.mapScreen != null) {
                    val visibleForMap = "map" == s1
                    MapLiveDataUtils.updateValue(screen.mapScreen!!.viewModel.loadingLiveData, visibleForMap)
                }
                // The mode is applied last, after the drag-and-drop and map state have been
                // updated.
                screen.selectInputMode(s1)
            }
        }
    }
}
