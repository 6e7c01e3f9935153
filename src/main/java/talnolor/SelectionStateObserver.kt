package talnolor

import androidx.lifecycle.Observer

/** Shows the selection state of the overview's item [id] (a group or a connection). */
class SelectionStateObserver(
    private val adapter: ConnectionGroupAdapter,
    private val id: String
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val item = adapter.items.firstOrNull { it.id == id } ?: return
        item.setSelected(value)
        adapter.update(item)
        if (value && item is ConnectionGroupAdapter.ConnectionItem) {
            adapter.observeChecked(item)
        }
    }
}
