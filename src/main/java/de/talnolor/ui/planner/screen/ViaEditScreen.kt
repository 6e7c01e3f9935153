package de.talnolor.ui.planner.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.getLocation
import talnolor.BaseScreenFragment
import talnolor.ConnectionRequest
import talnolor.FragmentResultListener
import talnolor.ViaEditAdapter
import talnolor.ViaLocationsViewModel
import talnolor.openLocationSearch
import java.util.Collections

/**
 * The via editor: the planner's start, its vias and its target as fields in travel order, which
 * their handles move. A field's location is chosen in the location search; the button beside it
 * acts on it (the start: the current position, the target: swap with the start, a via: remove it).
 * It edits the planner's request (ViaLocationsViewModel) itself.
 */
class ViaEditScreen : BaseScreenFragment() {

    private val viewModel: ViaLocationsViewModel by viewModels()
    private var adapter: ViaEditAdapter? = null

    /** A field was clicked: its location is chosen in the location search. */
    inner class ItemClickListener : (String) -> Unit {
        override fun invoke(tag: String) = openLocationSearch(RESULT_PREFIX + tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_via_edit_title)
        val tags = listOf("TAG_START", "TAG_TARGET") + (0 until MainConfig.instance.getMaxViaCount()).map { "TAG_VIA$it" }
        tags.forEach { tag ->
            FragmentResultManager.registerListener(RESULT_PREFIX + tag, this, FragmentResultListener { result, _ ->
                val location = result.getLocation("LocationSearch.ResultLocation")
                if (!result.getBoolean("LocationSearch.Canceled") && location != null) viewModel.setLocation(tag, location)
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_via_edit, container, false)
        val list = view.findViewById<RecyclerView>(R.id.list_via_edit)
        // Rows move by their handles only; once a row is let go, the request takes the new order.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val rows = adapter ?: return false
                Collections.swap(rows.items, from.bindingAdapterPosition, to.bindingAdapterPosition)
                rows.notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun isLongPressDragEnabled(): Boolean = false

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                adapter?.let { viewModel.applyOrder(it.items) }
            }
        })
        val rows = ViaEditAdapter(ItemClickListener(), touchHelper, viewModel)
        adapter = rows
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = rows
        touchHelper.attachToRecyclerView(list)
        viewModel.requestData.observe(viewLifecycleOwner) { request ->
            rows.items.clear()
            rows.items.addAll(rows(request))
            rows.notifyDataSetChanged()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    /** Start, the vias set (with their stays) and an empty one while there is room, target. */
    private fun rows(request: ConnectionRequest): List<Pair<Location?, Int?>?> {
        val vias = request.viaLocations.indices.filter { request.viaLocations[it] != null }.map { request.viaLocations[it] to request.viaDurations[it] }
        val empty = if (vias.size < request.viaLocations.size) listOf(null to null) else emptyList()
        return listOf(request.startLocation to null) + vias + empty + listOf(request.targetLocation to null)
    }

    companion object {
        private const val RESULT_PREFIX = "viaEdit."
    }
}
