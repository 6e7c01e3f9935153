/*
 * Shows a favorite's preferred stations in a list whose adapter adds one placeholder Location for
 * an "add" row while fewer than count stations are given. submitList builds the shown list,
 * PreferredStationDiffCallback matches rows by history key, and each bind gives a row either the
 * add look or the station look. A delete tap hands the row's adapter position to onDelete, and a
 * row tap goes to PreferredStationClickListener.
 */
package talnolor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.Bindable
import de.talnolor.utils.LocationResourceProvider

/**
 * The preferred stations of a favorite, with an "add" row while fewer than the allowed number are
 * set; a row's delete button removes its station.
 */
class PreferredStationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    class PreferredStationsAdapter(
        private val count: Int,
        private val onDelete: (index: Int) -> Unit
    ) : ListAdapter<Location, PreferredStationsAdapter.PreferredStationViewHolder>(PreferredStationDiffCallback()) {
        /** Takes the index of a tapped row; the "add" row's index is the number of stations set. */
        var onItemClick: ((index: Int) -> Unit)? = null

        /**
         * One instance per adapter; bind recognises the add row only by reference to it, so an
         * equal Location from outside still shows as a station.
         */
        private val addLocation = Location()

        override fun submitList(list: List<Location>?) {
            // A null list is ignored, so the rows shown before stay instead of being cleared.
            if (list == null) return
            // while fewer stations than allowed are set, an "add" entry is shown
            val locations = if (list.count() < count) {
                // Example: with count 3 and two stations, the placeholder joins them for three
                // rows; with three stations the list is shown as it is.
                CollectionUtils.appendPlaceholder(addLocation, list)
            } else {
                list
            }
            super.submitList(locations)
        }

        override fun onBindViewHolder(holder: PreferredStationViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferredStationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.haf_view_preferred_location, parent, false)
            return PreferredStationViewHolder(view)
        }

        inner class PreferredStationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            Bindable<Location> {

            private fun bindContent(view: View, @DrawableRes icon: Int, label: String?, deletable: Boolean) {
                view.findViewById<ImageView>(R.id.location_icon)?.let {
                    it.setImageResource(icon)
                }
                view.findViewById<TextView>(R.id.text_location_name)?.let {
                    it.text = label
                }
                view.findViewById<View>(R.id.button_delete)?.let {
                    it.visibility = if (deletable) View.VISIBLE else View.GONE
                    it.setOnClickListener {
                        // The position is read at tap time rather than at bind, so it stays right
                        // after rows above it were removed.
                        onDelete(bindingAdapterPosition)
                    }
                }
            }

            override fun bind(location: Location) {
                with(itemView) {
                    // Identity, not equality: only the adapter's own placeholder gets the add icon
                    // and no delete button.
                    if (location === addLocation) {
                        bindContent(
                            this,
                            R.drawable.haf_ic_add_stop,
                            context.getString(R.string.haf_favorite_add_preferred_station),
                            false)
                    } else {
                        bindContent(
                            this,
                            LocationResourceProvider(context, location).getDrawableResource(),
                            location.name,
                            true
                        )
                    }
                    setOnClickListener(PreferredStationClickListener(this@PreferredStationsAdapter, this@PreferredStationViewHolder))
                }
            }
        }
    }
}
