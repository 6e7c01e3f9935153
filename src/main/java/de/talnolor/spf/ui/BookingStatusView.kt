/*
 * Builds a vertical box of two text views over a stroked background. Callers fill the texts
 * through the exposed views, and setBorderColor restyles only the stroke of the one drawable that
 * all of the box shares.
 */
package de.talnolor.spf.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A booking's status: its status line and detail line in a box whose border takes a colour. */
class BookingStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val statusTextView: TextView? = TextView(context)
    val detailTextView: TextView? = TextView(context)
    private val border = GradientDrawable()
    private val borderWidth = (2 * resources.displayMetrics.density).toInt()

    init {
        orientation = VERTICAL
        // The padding is four border widths. At density 2 the stroke is 4 px and the padding is 16
        // px on each side.
        val padding = 4 * borderWidth
        setPadding(padding, padding, padding, padding)
        background = border
        addView(statusTextView)
        addView(detailTextView)
    }

    fun setBorderColor(color: Int) = border.setStroke(borderWidth, color)
}
