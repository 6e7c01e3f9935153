package de.talnolor.ui.history.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import talnolor.ConnectionRequest

/**
 * A row of a history list: what the item holds (a search's route, a place's name, a trip's ends)
 * and whether it is a favorite. [refresh] shows the item's current state again.
 */
class HistoryItemView<T>(context: Context) : LinearLayout(context) {

    private val text: TextView
    private val favorite: View
    var item: HistoryItem<T>? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_history_item, this, true)
        text = findViewById(R.id.text_history_item)
        favorite = findViewById(R.id.image_history_item_favorite)
    }

    fun bind(item: HistoryItem<T>) {
        this.item = item
        refresh()
    }

    /** Reads the favorite mark from the history, where it may have changed since the row was bound. */
    fun refresh() {
        val item = item ?: return
        text.text = describe(context, item)
        val isFavorite = when (val data = item.data) {
            is SmartLocation -> History.isFavorite(data)
            is ConnectionRequest -> History.isFavorite(data)
            else -> item.isFavorite
        }
        favorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    companion object {
        /** The text of a history item's row. */
        @JvmStatic
        fun describe(context: Context, item: HistoryItem<*>): String = when (val data = item.data) {
            is ConnectionRequest -> context.getString(R.string.haf_home_history_route, data.startLocation?.name, data.targetLocation?.name)
            is SmartLocation -> data.title ?: data.location.name ?: ""
            is Connection -> context.getString(R.string.haf_home_history_route, data.origin.location.name, data.destination.location.name)
            else -> item.key
        }
    }
}
