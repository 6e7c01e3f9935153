package talnolor

import de.talnolor.android.R
import de.talnolor.maps.view.MapHintContainerView

/** Shows the map's offline hint while the device is offline, and takes it away again once it is online. */
class ConnectionStateRunnable(private val container: MapHintContainerView, private val connected: Boolean) : Runnable {
    override fun run() {
        val shown = container.findViewWithTag<android.view.View>(TAG)
        if (connected) {
            shown?.let { container.removeView(it) }
            container.hints.remove(TAG)
        } else if (shown == null) {
            container.createNotificationView(container.context, descriptionRes = R.string.haf_error_device_offline, tag = TAG)?.let {
                container.addView(it)
                container.hints.add(TAG)
            }
        }
    }

    private companion object {
        const val TAG = "connection_state"
    }
}
