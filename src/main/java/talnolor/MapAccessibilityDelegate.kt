package talnolor

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import de.talnolor.android.R

/** Tells accessibility services that the map view is the map (it has no text of its own). */
class MapAccessibilityDelegate(private val mapView: View) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = mapView.context.getString(R.string.haf_descr_map)
    }
}
