/*
 * Binds an ordered list of locations to editable route rows: the first entry is the start, the
 * last the destination, and those between are via stops. Each bind derives a tag from the
 * position, and that tag picks the hints, the button icon and the click action built with the view
 * model. hideHandles is only read while binding, so changing it shows after rows rebind.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.asSmart
import de.talnolor.ui.draganddrop.view.RequestInputField
import de.talnolor.ui.planner.screen.ViaEditScreen
import de.talnolor.utils.StringUtils
import kotlin.jvm.internal.Ref

internal class ViaEditAdapter(
    itemClickListener: ViaEditScreen.ItemClickListener,
    val itemTouchHelper: ItemTouchHelper,
    val viaEditViewModel: ViaLocationsViewModel
) :
    RecyclerView.Adapter<ViaInputViewHolder>() {
    /**
     * Assigned directly, so ItemClickListener must itself be a (String) -> Unit; it is handed to
     * each new holder.
     */
    val onTextClick: (String) -> Unit = itemClickListener
    /**
     * An entry or its location may be null, which binds as empty text; the Int is a stay duration,
     * shown only when non-zero.
     */
    val items = ArrayList<Pair<Location?, Int?>?>()
    var hideHandles = false
    /**
     * True when the configured vias type is STATION, and also when the key is absent, since the
     * default is STATION.
     */
    val isStationVia =
        "STATION" == MainConfig.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViaInputViewHolder, i: Int) {
        val input = items[i]
        // With four items the tags are TAG_START, TAG_VIA0, TAG_VIA1, TAG_TARGET; a lone item gets
        // TAG_START because the first check wins.
        val tag = when {
            i == 0 -> "TAG_START"
            i == items.lastIndex -> "TAG_TARGET"
            else -> "TAG_VIA" + (i - 1)
        }
        val hideHandles = this.hideHandles
        holder.fieldTag = tag

        // Action run by the button next to the input field; captured by the click listener
        val action = Ref.ObjectRef<Any>()
        action.element = NoOpAction
        val fieldHint: Int
        val selectHint: Int
        val icon: Int
        val iconDescription: Int
        var iconTint: Int? = null
        if (tag == "TAG_START") {
            fieldHint = R.string.haf_via_edit_start_hint
            selectHint = R.string.haf_via_edit_select_start
            icon = R.drawable.haf_ic_currpos
            iconDescription = R.string.haf_descr_currpos
            action.element = StartFieldAction(holder, viaEditViewModel)
        } else if (tag == "TAG_TARGET") {
            fieldHint = R.string.haf_via_edit_destination_hint
            selectHint = R.string.haf_via_edit_select_destination
            icon = R.drawable.haf_oppdir
            iconDescription = R.string.haf_descr_oppdir
            action.element = TargetFieldAction(viaEditViewModel)
        } else if (tag.startsWith("TAG_VIA")) {
            // Reads back the via number put into the tag, i - 1, so the row at position 2 acts on
            // via 1.
            val viaIndex = tag.removePrefix("TAG_VIA").toInt()
            fieldHint = R.string.haf_via_edit_via_hint
            selectHint = R.string.haf_via_edit_select_via
            // Without via options the button deletes the via directly and is tinted red; with them
            // it opens options for that via.
            if (!ViaEditSettings.showViaOptions) {
                icon = R.drawable.haf_ic_delete
                iconDescription = R.string.haf_via_edit_remove_via_desc
                iconTint = R.color.haf_red
                action.element = RemoveViaAction(viaEditViewModel, viaIndex)
            } else {
                icon = R.drawable.haf_ic_via_more
                iconDescription = R.string.haf_via_edit_option_via_desc
                action.element = ViaOptionsAction(holder, viaEditViewModel, viaIndex)
            }
        } else {
            fieldHint = 0
            selectHint = 0
            icon = 0
            iconDescription = 0
        }

        var duration = input?.second
        // Null and zero both mean no stay, so no duration text is added to the hint.
        if (!(duration != null && duration != 0)) {
            duration = null
        }
        val field: RequestInputField = holder.inputField
        val durationHint = if (duration != null) {
            val context: Context? = field.context
            context?.getString(
                R.string.haf_via_edit_via_hint_durationtime,
                StringUtils.formatDurationMinutes(field.context, duration)
            ) ?: ""
        } else {
            ""
        }
        field.setEmptyHint(field.context.getString(selectHint))
        field.setFilledHint(field.context.getString(fieldHint) + durationHint)
        val title = input?.first?.asSmart()?.title
        field.setText(title ?: "")
        val text = field.inputText
        // A blank field is announced by its empty hint, otherwise by the filled hint and the text
        // joined by a comma.
        field.contentDescription = if (text == null || text.length == 0) {
            field.emptyHintText
        } else {
            "${field.filledHintText}, ${field.inputText}"
        }

        val button: ImageView = holder.actionButton
        button.setImageResource(icon)
        button.contentDescription = button.context.getString(iconDescription)
        // A null tint id sets no tint list, clearing a red tint left from a via row this recycled
        // holder showed before.
        button.imageTintList = iconTint?.let { ColorStateList.valueOf(button.context.getColor(it)) }
        button.setOnClickListener(ViaFieldClickListener(action, button))
        holder.itemView.tag = tag
        val dragHandle = holder.dragHandle
        // INVISIBLE keeps the handle's space, so rows do not shift when handles hide.
        dragHandle.visibility = if (hideHandles) View.INVISIBLE else View.VISIBLE
        dragHandle.isClickable = true
        dragHandle.setFocusable(View.FOCUSABLE)
        dragHandle.setOnTouchListener(DragHandleTouchListener(this, holder))
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViaInputViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.haf_view_via_edit_input_field, parent, false)
        return ViaInputViewHolder(
            view,
            onTextClick,
            { holder -> itemTouchHelper.startDrag(holder) }
        )
    }
}
