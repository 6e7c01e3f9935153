package talnolor

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.ui.view.ErasableEditText

/** Shows a new value of the bound text in the field, unless the field already holds it (as after typing). */
class EditTextUpdateFunction(private val owner: ErasableEditText) : Observer<String> {
    override fun onChanged(value: String) {
        if (owner.editText.text.toString() != value) owner.editText.setText(value)
    }
}

/** Hands what the user types on. */
class EditTextWatcher(private val owner: ErasableEditText, private val onTextEdited: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onTextEdited(s?.toString() ?: "")
}

/**
 * Shows the erase button while the field holds text, and keeps the text clear of it: the end
 * padding grows by the button's width while it shows and goes back to [paddingEnd] without it.
 */
class PaddingTextWatcher(private val owner: ErasableEditText, private val paddingEnd: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val hasContent = !s.isNullOrEmpty()
        if (hasContent == owner.hasContent) return
        owner.hasContent = hasContent
        owner.eraseIcon.visibility = if (hasContent) View.VISIBLE else View.GONE
        val editText = owner.editText
        val end = if (hasContent) paddingEnd + owner.eraseIcon.layoutParams.width else paddingEnd
        editText.setPaddingRelative(editText.paddingStart, editText.paddingTop, end, editText.paddingBottom)
    }
}

/** The erase button of an [ErasableEditText] ([kind] 3): empties the field. */
class EraseClickListener(private val kind: Int, private val owner: ErasableEditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.editText.text.clear()
    }
}
