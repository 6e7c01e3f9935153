package talnolor

import android.content.Context
import de.talnolor.android.R

/** What the location permission request tells the user before the system asks. */
class LocationPermissionTexts(val context: Context) {
    val title: String = context.getString(R.string.haf_permission_location_title)
    val message: String = context.getString(R.string.haf_permission_location_message)
}
