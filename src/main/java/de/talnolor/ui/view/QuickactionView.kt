package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R

/**
 * The quick actions (map, push) of a details list; [Callbacks] tell which of them show. Its buttons
 * (save, trip alarm and the [Item]s) are its children in the layout.
 */
class QuickactionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    open class Callbacks {
        open fun isMapVisible(): Boolean = false

        open fun isPushVisible(): Boolean = false
    }

    /** A quick action button (the child [viewId]): its title and whether it can be used. */
    class Item(val viewId: Int, var title: Int) {
        var enabled = true
    }

    private fun button(id: Int): TextView? = findViewById(id)

    /** The save button says whether the connection is saved. */
    fun setSaveButtonState(saved: Boolean) {
        button(R.id.button_quickaction_save)?.let {
            it.isSelected = saved
            it.setText(if (saved) R.string.haf_details_saved_remove else R.string.haf_details_save)
        }
    }

    /** A connection that can't get a trip alarm shows the alarm button disabled. */
    fun setPushButtonUnavailable(unavailable: Boolean) {
        button(R.id.button_quickaction_push)?.isEnabled = !unavailable
    }

    /** The alarm's info names some of the connection's sections (those it covers or can't cover). */
    fun setPushButtonInSections(inSections: Boolean) {
        button(R.id.button_quickaction_push)?.isActivated = inSections
    }

    /** The alarm button says whether the connection has a trip alarm. */
    fun setPushButtonSubscribed(subscribed: Boolean) {
        button(R.id.button_quickaction_push)?.let {
            it.isSelected = subscribed
            it.setText(if (subscribed) R.string.haf_push_trip_alarm_set else R.string.haf_push_add_trip_alarm)
        }
    }

    /** Shows [item]'s title and state on its button. */
    fun updateItem(item: Item) {
        button(item.viewId)?.let {
            it.isEnabled = item.enabled
            it.setText(item.title)
        }
    }
}
