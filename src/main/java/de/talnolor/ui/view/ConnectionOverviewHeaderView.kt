/*
 * Inflates its layout into itself and fills three text views from a connection request. A null
 * request clears all three.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import talnolor.ConnectionRequest

/** The summary above the results: where from, where to and when the search asked for. */
class ConnectionOverviewHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val startText: TextView
    private val targetText: TextView
    private val dateText: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_header_overview, this, true)
        startText = findViewById(R.id.text_overview_header_start)
        targetText = findViewById(R.id.text_overview_header_target)
        dateText = findViewById(R.id.text_overview_header_date)
    }

    fun setHeader(request: ConnectionRequest?) {
        // Null-safe reads: a missing request or location leaves that field empty.
        startText.text = request?.startLocation?.name
        targetText.text = request?.targetLocation?.name
        val date = request?.getDate()
        // The date line appears only when the request has a date. Its template differs for
        // departure and arrival searches and takes the formatted date, then the time.
        dateText.text = if (date != null) {
            // request!! cannot fail here, because the non-null date came from the request.
            context.getString(
                if (request!!.getDepart()) R.string.haf_overview_header_departure else R.string.haf_overview_header_arrival,
                StringUtils.getNiceDate(context, date), StringUtils.getNiceTime(context, date)
            )
        } else null
    }
}
