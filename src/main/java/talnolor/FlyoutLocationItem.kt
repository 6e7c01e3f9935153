package talnolor

import android.app.Activity
import de.talnolor.data.Location
import de.talnolor.utils.LocationResourceProvider

/** A row of the map's list flyout (FlyoutLocationCollector): a location under its name and icon. */
class FlyoutLocationItem(activity: Activity, val location: Location) {
    val title: String = location.name
    val icon: Int = LocationResourceProvider(activity, location).getDrawableResource()
}
