/*
 * Holds map hint views. It inflates notification views for callers to add and announces their text
 * for accessibility. Connection-state callbacks from InternetStateMonitor are forwarded to
 * ConnectionStateRunnable on the view's thread.
 */
package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import de.talnolor.android.R

import talnolor.ConnectionStateRunnable

class MapHintContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val hints = LinkedHashSet<Any>()

    fun createNotificationView(context: Context, description: CharSequence? =null, @StringRes descriptionRes: Int=DEFAULT_VALUE, tag: String?=null): View? =
        LayoutInflater.from(context).inflate(R.layout.haf_view_map_notification, this, false)?.let { view ->
            view.findViewById<TextView>(R.id.map_notification_text)?.let { level ->
                description?.let {
                    level.text = it
                }
                // The resource id is applied after the plain description, so when both are given
                // the resource text wins.
                descriptionRes.takeIf { it != DEFAULT_VALUE }?.let {
                    level.setText(it)
                }
                // Whatever text ends up set is read out by accessibility services; if neither
                // source set any text, nothing is announced.
                level.text?.let {
                    announceForAccessibility(it)
                }
            }
            tag?.let { view.tag = it }
            view
        }

    internal fun onConnectionStateChange(connected: Boolean) {
        // View.post queues the runnable on the UI thread's message queue, so the change is handled
        // there whatever thread the monitor calls from.
        post(ConnectionStateRunnable(this, connected))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
