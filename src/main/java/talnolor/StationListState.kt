/*
 * List-item state for a location in a station list, deriving its visibility and capability flags
 * from the location and the app config.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.data.Location

class StationListState(
    location: Location,
    context: Context,
    val showStationsOnly: Boolean
) : LocationItemBase(context, location) {
    val productsHiddenData: LiveData<Boolean> = locationData.map(ProductsHiddenMapper(this))
    /**
     * True only when STATION_LIST_HIDE_PRODUCTS is off (it defaults to false), the location type
     * is 1 and the location has products. When true, it turns tracking on and editing off.
     */
    val hasProducts: Boolean = !MainConfig.instance.getBoolean("STATION_LIST_HIDE_PRODUCTS", false)
            && location.type == 1
            && !location.products.isEmpty()

    override fun isLocationItem() = true

    override fun getHasLocationOrItem(): LiveData<Boolean> = productsHiddenData
    override fun isTrackingEnabled() = hasProducts
    /**
     * Directions are disabled when there is no current position, when the location has no
     * coordinates, or when any required permission is missing.
     */
    override fun isDirectionDisabled(): Boolean {
        return position == null
                || location.geoPoint == null
                || !permissionChecker().areAllPermissionsGranted()
    }

    override fun isSearchable() = true
    override fun isRemovable() = true
    override fun isEditable() = !hasProducts
}
