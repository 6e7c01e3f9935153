/*
 * One observer serves three screens, chosen by kind. Kind 0 updates a station table's product
 * filters from an Int of available products. Kind 1 fades a walk flyout's recenter button in or
 * out as the camera moves. Any other kind shows a message dialog with a cancel button. The target
 * and the value are cast for each kind, so they must match that kind or the cast throws.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R
import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.Text
import kotlin.math.abs

class SwitchObserver2(private val target: LifecycleHolder, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as StationTableFragment2
                // A null value counts as 0, which also hides the overlay product filter.
                val filterProducts = value as Int? ?: 0
                self.productFilterBar?.setAvailableProducts(
                    filterProducts,
                    ProductFilterSets.ProductFilterSetType.STB_RESULT
                )
                self.overviewOptions?.setProductFilterVisibilty(
                    self.showOverlayProductFilter && filterProducts > 0
                )
                self.overviewOptions?.setAvailableProducts(filterProducts)
            }

            1 -> {
                val flyout = target as WalkDirectionsFlyout
                val cameraEvent = value as CameraEvent

                val currentGeoPoint = cameraEvent.center
                // A camera event without a center leaves the button as it is.
                if (currentGeoPoint != null) {
                    // The button shows when the zoom differs from the cached scale, or when the
                    // center moved more than 50 millionths of a degree in latitude or longitude
                    // from the last point. For example, a latitude change from 52500000 to
                    // 52500060 is 60 and shows it. With no last point, only the zoom decides.
                    val showButton =
                        cameraEvent.zoom != flyout.cachedScale ||
                                flyout.lastGeoPoint.let { lastGeoPoint ->
                                    lastGeoPoint != null &&
                                            (abs(currentGeoPoint.latitudeE6 - lastGeoPoint.latitudeE6) > 50 ||
                                                    abs(currentGeoPoint.longitudeE6 - lastGeoPoint.longitudeE6) > 50)
                                }

                    flyout.recenterButton?.animate()
                        ?.alpha(if (showButton) 1f else 0f)
                        ?.setListener(VisibilityAnimatorListener(showButton, flyout))
                        ?.start()
                }
            }

            else -> {
                val fragment = target as FavoriteLocationDialog
                val text = value as Text
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setMessage(text.get(fragment.requireContext()))
                builder.setNegativeButton(R.string.haf_cancel, CancelClickListener())
                builder.show()
            }
        }
    }
}
