/*
 * Flattens notices, an optional current-position marker and two result lists into one row list
 * that drives a RecyclerView. Assigning headerItems, results or secondaryResults does not change
 * the rows by itself: the caller must call refreshItems and then notify the adapter. Setting
 * searchQuery or currentPosition, or dismissing a notice, redraws the rows without that step. Each
 * row's view type comes from the kind of item it holds. Notices use the notice layout, and all
 * other rows share the item layout. Distances are worked out when a row is bound, from
 * currentPosition.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.utils.StringUtils
import de.talnolor.utils.putLocation

/**
 * The rows of the location search: notices first, then the current position entry, the results
 * and the secondary results. A picked location goes to the search screen under "locSearchInternal".
 */
class LocationSearchAdapter(
    private val context: Context,
    private val configuration: LocationSearchConfiguration?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnCurrentPositionRequestListener {
        fun onCurrentPositionRequested(flags: Int)
    }

    /**
     * Read by refreshItems, which puts these rows first; the close button of a notice removes that
     * notice from this list.
     */
    val headerItems: MutableList<ClickAction> = ArrayList()
    var results: List<Location> = emptyList()
    var secondaryResults: List<Location> = emptyList()
    var currentPositionListener: OnCurrentPositionRequestListener? = null

    /** The typed text; results are shown with its words in bold. */
    var searchQuery: String = ""
        set(value) {
            field = value
            // The list is rebuilt here because whether the current-position row appears depends on
            // the query being blank.
            refreshItems()
            notifyDataSetChanged()
        }

    /** The device position, for the distance of each result. */
    var currentPosition: GeoPoint? = null
        set(value) {
            field = value
            // Only a redraw is needed: the rows stay the same, and each location row works out its
            // distance from this value when it is bound.
            notifyDataSetChanged()
        }

    /**
     * Mixes ClickAction, Location and the CURRENT_POSITION marker; getItemViewType and
     * onBindViewHolder tell them apart by type.
     */
    private val items = ArrayList<Any>()

    /** Rebuilds the row list from the headers and results; the caller notifies the change. */
    fun refreshItems() {
        items.clear()
        items.addAll(headerItems)
        // A query of only spaces counts as blank, so the row still shows; the setting is on when
        // it is not configured.
        if (MainConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true) && searchQuery.isBlank()) {
            items.add(CURRENT_POSITION)
        }
        items.addAll(results)
        items.addAll(secondaryResults)
    }

    override fun getItemCount() = items.size

    /**
     * CURRENT_POSITION is a plain Any, so only that same object matches this branch; every other
     * item that is not a ClickAction counts as a location.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ClickAction -> TYPE_HEADER
        CURRENT_POSITION -> TYPE_CURRENT_POSITION
        else -> TYPE_LOCATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == TYPE_HEADER) R.layout.haf_view_location_search_notice else R.layout.haf_view_location_search_item
        // The holder keeps no view references, so each bind looks its views up again.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ClickAction -> bindHeader(view, item)
            CURRENT_POSITION -> {
                view.findViewById<TextView>(R.id.text_location_name).setText(R.string.haf_current_position)
                view.findViewById<TextView>(R.id.text_location_description).visibility = View.GONE
                view.findViewById<ImageView>(R.id.image_location_icon).setImageResource(R.drawable.haf_loc_current)
                // The current-position row always passes flags 0.
                view.setOnClickListener { currentPositionListener?.onCurrentPositionRequested(0) }
            }
            is Location -> bindLocation(view, item)
        }
    }

    private fun bindHeader(view: View, item: ClickAction) {
        view.findViewById<ImageView>(R.id.image_notice_icon).apply {
            // The icon shows only when it is enabled and has a resource; a resource of 0 leaves it
            // hidden and unset.
            visibility = if (item.showIcon && item.drawableRes != 0) View.VISIBLE else View.GONE
            if (item.drawableRes != 0) setImageResource(item.drawableRes)
        }
        view.findViewById<TextView>(R.id.text_notice_title).setText(item.titleRes)
        view.findViewById<TextView>(R.id.text_notice_action).apply {
            visibility = if (item.showText && item.textRes != 0) View.VISIBLE else View.GONE
            if (item.textRes != 0) setText(item.textRes)
            setOnClickListener { item.action?.invoke() }
        }
        view.findViewById<ImageButton>(R.id.button_notice_close).apply {
            visibility = if (item.dismissAction != null) View.VISIBLE else View.GONE
            // Runs the notice's own dismiss action first, then drops the notice and rebuilds every
            // row.
            setOnClickListener {
                item.dismissAction?.invoke()
                headerItems.remove(item)
                refreshItems()
                notifyDataSetChanged()
            }
        }
    }

    private fun bindLocation(view: View, location: Location) {
        view.findViewById<TextView>(R.id.text_location_name).text = location.name
        // Joins only the parts that exist: with no description and no known position the text is
        // empty and the line is hidden.
        val description = listOfNotNull(location.description, distanceText(location)).joinToString(" · ")
        view.findViewById<TextView>(R.id.text_location_description).apply {
            text = description
            visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.image_location_icon).setImageResource(
            when (location.type) {
                1 -> R.drawable.haf_loc_station
                2 -> R.drawable.haf_loc_address
                else -> R.drawable.haf_loc_poi
            }
        )
        view.setOnClickListener {
            val result = Bundle()
            result.putLocation("LocationSearch.ResultLocation", location)
            // The search screen takes the picked location from this internal key.
            FragmentResultManager.dispatchResult(result, "locSearchInternal")
        }
    }

    private fun distanceText(location: Location): String? {
        // No distance unless both the device position and the location's point are known.
        val from = currentPosition ?: return null
        val to = location.geoPoint ?: return null
        val results = FloatArray(1)
        // distanceBetween writes the distance in metres into results[0]; toInt cuts off the
        // fraction, so 412.9 becomes 412.
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return StringUtils.getFormattedDistance(context, results[0].toInt())
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CURRENT_POSITION = 1
        const val TYPE_LOCATION = 2
        /** Marks the row of the current position in the item list. */
        val CURRENT_POSITION = Any()
    }
}
