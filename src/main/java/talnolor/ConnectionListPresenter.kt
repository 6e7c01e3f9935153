package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionHandle
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.ConnectionView

/**
 * Lists the connections of a search below the map. A tap selects one, and the selection
 * (DispatchingObserver kind 0) draws it on the map in place of the connection shown so far: at once
 * when its current state was loaded before, else after [loader] brought it.
 */
class ConnectionListPresenter(
    val mapViewModel: MapViewModel,
    val loader: ConnectionSearch,
    private val container: ViewGroup
) {
    /** The connections whose current state was loaded, by their list id. */
    val connectionsById = HashMap<String?, Connection>()
    var loadListener: LoadListener? = null
    val selection = MutableLiveData<ConnectionHandle?>()
    private var shown: List<ConnectionHandle> = emptyList()

    fun convert(connections: List<Connection>): List<ConnectionHandle> =
        connections.mapIndexed { index, connection -> ConnectionHandle(connection.id ?: "$index", connection) }

    /** Shows [items] as rows; while the map shows no connection yet, the first one is drawn. */
    fun show(items: List<ConnectionHandle>) {
        container.removeAllViews()
        shown = items
        for (item in items) {
            container.addView(ConnectionView(container.context, null).apply {
                setConnection(loader.request, item.connection)
                tag = item.id
                setBackgroundResource(R.drawable.haf_bg_map_connection_row)
            })
        }
        if (mapViewModel.mapData.value == null) {
            items.firstOrNull()?.let { container.post(PlaceLookupTask(1, MapUpdater(this), it.connection)) }
        }
        onItemSelected(selection.value)
    }

    /** Marks the row of [item] as the selected one; a tap on it again brings it into view on the map. */
    fun onItemSelected(item: ConnectionHandle?) {
        for (i in 0 until container.childCount) {
            val row: View = container.getChildAt(i)
            row.isSelected = item != null && row.tag == item.id
            val listed = shown[i]
            row.setOnClickListener(if (row.isSelected) ClusterClickListener(0, mapViewModel) else View.OnClickListener { selection.value = listed })
        }
    }

    /** Draws the loaded state of the connection listed as [id], unless a newer selection came since. */
    inner class LoadListener(private val id: String?) : NoOpTaskListener() {
        override fun onUpdate(refreshedConnection: Connection, connections: ConnectionHolder?) {
            loader.removeListener(this)
            if (loadListener === this) loadListener = null
            connectionsById[id] = refreshedConnection
            if (selection.value?.id == id) mapViewModel.updateMap(mapViewModel.mapData.value?.pair?.data, refreshedConnection)
        }
    }

    /** Draws a connection of the list on the map (PlaceLookupTask kind 1). */
    class MapUpdater(val presenter: ConnectionListPresenter)
}
