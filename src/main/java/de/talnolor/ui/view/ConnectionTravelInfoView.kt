package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.utils.StringUtils
import talnolor.ConnectionMessageAdapter
import talnolor.ConnectionTimeWorkViewProvider
import talnolor.DurationTextLookup
import talnolor.EcoTextProvider
import talnolor.LocationListAdapter

/**
 * The travel infos of a connection: duration, number of changes, the usable time at the
 * destination, CO2 and the message icons.
 */
class ConnectionTravelInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The infos in words, read out with the connection. */
    class TravelInfoData(val description: CharSequence, val additionalDescription: CharSequence)

    private val durationText: TextView? by lazy { DurationTextLookup(this).invoke() }
    private val ecoText: TextView? by lazy { EcoTextProvider(this).invoke() }
    private val timeWorkText: TextView? by lazy { ConnectionTimeWorkViewProvider(this).invoke() }
    private val changesText: TextView? by lazy { findViewById(R.id.text_connection_changes) }
    private val messageList: CustomListView? by lazy { findViewById(R.id.list_connection_message_icons) }

    private var connection: Connection? = null

    var travelInfoData: TravelInfoData? = null
        private set

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_travel_infos, this, true)
    }

    fun setConnection(connection: Connection) {
        this.connection = connection
        refresh()
    }

    fun refresh() {
        val c = connection ?: return
        val res = resources
        val duration = StringUtils.formatDurationPdb(context, c.duration)
        durationText?.text = duration
        val changes = res.getQuantityString(R.plurals.haf_plural_changes, c.transferCount, c.transferCount)
        changesText?.text = changes

        // The time left at the destination is only known for searches that ask for it
        val usable = if (c.usableTime >= 0) StringUtils.formatDurationPdb(context, c.usableTime) else null
        timeWorkText?.let { view ->
            view.text = usable?.let { res.getString(R.string.haf_connection_time_work, it) }
            view.visibility = if (usable != null) View.VISIBLE else View.GONE
        }

        val co2 = c.ecoInformation.co2
        ecoText?.let { view ->
            view.text = if (co2 >= 0) res.getString(R.string.haf_connection_eco, co2) else null
            view.visibility = if (co2 >= 0) View.VISIBLE else View.GONE
        }

        travelInfoData = TravelInfoData(
            res.getString(R.string.haf_descr_conn_travel_infos, duration, changes),
            usable?.let { res.getString(R.string.haf_connection_time_work, it) } ?: ""
        )
    }

    /** The icons show in the list below the infos; the texts of the same messages are read out with them. */
    fun setMessageIconAdapters(icons: LocationListAdapter<*>, messages: ConnectionMessageAdapter) {
        messageList?.let { list ->
            list.setAdapter(icons)
            list.contentDescription = messages.getContentDescription()
        }
    }

    /** Keeps every info text at [linesCount] lines, so that rows of a list line up. */
    fun setFixLinesCount(linesCount: Int) {
        listOfNotNull(durationText, changesText, timeWorkText, ecoText).forEach { it.setLines(linesCount) }
    }
}
