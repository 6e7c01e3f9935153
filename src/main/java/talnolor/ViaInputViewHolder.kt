package talnolor

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.draganddrop.view.RequestInputField

/**
 * A row of the via editor: the field of one location (start, a via or the target, as [fieldTag]
 * says), its drag handle and the button that acts on it. A click on the field reports the tag to
 * [onTextClick]; [startDrag] starts moving the row.
 */
class ViaInputViewHolder(
    view: View,
    private val onTextClick: (String) -> Unit,
    val startDrag: (ViaInputViewHolder) -> Unit,
) : RecyclerView.ViewHolder(view) {
    var fieldTag: String = ""
    val inputField: RequestInputField = view.findViewById(R.id.input_via_edit_field)
    val actionButton: ImageView = view.findViewById(R.id.button_via_edit_action)
    val dragHandle: View = view.findViewById(R.id.image_via_edit_drag_handle)

    init {
        inputField.setOnClickListener { onTextClick(fieldTag) }
    }
}
