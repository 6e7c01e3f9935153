package de.talnolor.utils

import android.text.style.URLSpan
import android.view.View
import de.talnolor.tracking.Webbug

/**
 * A link that opens links of the app's own scheme inside the app and others as usual; a
 * tracking id is reported on click.
 */
internal class InterappURLSpan(url: String?, private val trackingId: String? = null) : URLSpan(url) {
    override fun onClick(widget: View) {
        trackingId?.let { Webbug.trackEvent(it) }
        val activity = ViewUtils.findActivity(widget.context)
        if (activity == null || url == null || !IntentUtils.openAppById(activity, url, false)) {
            super.onClick(widget)
        }
    }
}
