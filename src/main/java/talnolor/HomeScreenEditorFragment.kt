package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/**
 * The home screen editor: the modules that Home shows, in their order, then those that can be
 * added. A module's button moves it between the two, its handle drags it within the shown ones;
 * each change is kept as the user's module list (HomeModuleStore), which Home shows from then on.
 */
class HomeScreenEditorFragment : BaseScreenFragment(), HomeModuleOwner {

    override val configuredHomeModules: List<HomeModule> =
        HomeModuleType.entries.map { HomeModule(HomeModuleItem(it), TextItem.Visibility.VISIBLE) }

    private val shown = ArrayList<HomeModuleType>()
    private val hidden = ArrayList<HomeModuleType>()
    private val adapter = EditorAdapter()
    private val dragHelper = ItemTouchHelper(DragCallback())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_home_edit)
        val visible = HomeModuleStore.modules().mapNotNull(HomeModuleParser(this))
            .filter { it.visibility == TextItem.Visibility.VISIBLE }.map { it.item.type }.distinct()
        shown.clear()
        shown.addAll(visible)
        hidden.clear()
        hidden.addAll(HomeModuleType.entries - visible.toSet())
        val list = inflater.inflate(R.layout.haf_screen_home_screen_editor, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        dragHelper.attachToRecyclerView(list)
        return list
    }

    /** Rows: the shown section, its modules, the section of the others, their modules. */
    private val rows: List<Any>
        get() = listOf(R.string.haf_home_edit_shown) + shown + listOf(R.string.haf_home_edit_hidden) + hidden

    private fun toggle(type: HomeModuleType) {
        if (shown.remove(type)) hidden.add(type) else if (hidden.remove(type)) shown.add(type)
        adapter.notifyDataSetChanged()
        save()
    }

    private fun save() {
        HomeModuleStore.save((shown.map { "${moduleIdOf(it)}:VISIBLE" } + hidden.map { "${moduleIdOf(it)}:INVISIBLE" }).joinToString(","))
    }

    private inner class EditorAdapter : RecyclerView.Adapter<HomeScreenEditorViewHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HomeScreenEditorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_home_screen_editor_item, parent, false))

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: HomeScreenEditorViewHolder, position: Int) {
            val row = rows[position]
            val isSection = row is Int
            holder.sectionItemView.visibility = if (isSection) View.VISIBLE else View.GONE
            holder.moduleItemView.visibility = if (isSection) View.GONE else View.VISIBLE
            if (row is Int) {
                holder.sectionTitle.setText(row)
                holder.sectionDescription.setText(if (row == R.string.haf_home_edit_shown) R.string.haf_home_edit_shown_description else R.string.haf_home_edit_hidden_description)
                // The shown section takes the modules dragged to its top.
                holder.dragTarget.visibility = if (row == R.string.haf_home_edit_shown) View.VISIBLE else View.GONE
                return
            }
            val type = row as HomeModuleType
            val isShown = type in shown
            holder.moduleTitle.setText(type.titleResId)
            holder.moduleAddRemove.setImageResource(if (isShown) R.drawable.haf_ic_module_remove else R.drawable.haf_ic_module_add)
            holder.moduleAddRemove.contentDescription = getString(if (isShown) R.string.haf_home_edit_remove else R.string.haf_home_edit_add)
            holder.moduleAddRemove.setOnClickListener { toggle(type) }
            holder.moduleHandle.visibility = if (isShown) View.VISIBLE else View.INVISIBLE
            holder.moduleHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) dragHelper.startDrag(holder)
                false
            }
        }
    }

    /** Moves a shown module within the shown ones; nothing else moves. */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Row 0 is the section head, so a shown module's index is its row less one.
            val from = viewHolder.bindingAdapterPosition - 1
            val to = target.bindingAdapterPosition - 1
            if (from !in shown.indices || to !in shown.indices) return false
            shown.add(to, shown.removeAt(from))
            adapter.notifyItemMoved(from + 1, to + 1)
            save()
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
