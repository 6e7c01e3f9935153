package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.NavigationElement
import de.talnolor.utils.StringUtils

/** A row of a walk's instructions: its icon, its text and, below, how far it goes. */
class IVNavigationLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val iconView: ImageView
    val trackInfoView: TextView
    private val textView: TextView
    private val divider: View

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_navigation_line, this, true)
        iconView = findViewById(R.id.image_navigation_icon)
        textView = findViewById(R.id.text_navigation_instruction)
        trackInfoView = findViewById(R.id.text_navigation_track_info)
        divider = findViewById(R.id.divider_bottom)
    }

    fun setShowBottomDivider(show: Boolean) {
        divider.visibility = if (show) VISIBLE else GONE
    }

    /** Shows [element]; [tag] names the row for the tracking, [clickListener] takes taps on it. */
    fun setNavigationElement(element: NavigationElement, tag: String?, clickListener: OnClickListener?) {
        this.tag = tag
        textView.text = element.text
        trackInfoView.text = if (element.distance >= 0) StringUtils.getFormattedDistance(context, element.distance) else ""
        setOnClickListener(clickListener)
    }
}
