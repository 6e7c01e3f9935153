/*
 * Click listener whose action code picks what the target is. With 0 the target is a password field
 * whose masking is toggled; any other value passes the click to the settings view model.
 */
package talnolor

import android.text.method.PasswordTransformationMethod
import android.view.View

class PasswordToggleListener(val action: Int, val target: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val fieldView = target as PasswordFieldView
                val editText = fieldView.editText
                // A field without an edit text ignores the click, and its icon is not updated
                // either.
                if (editText != null) {
                    // Saved before the transformation method is swapped so the cursor can be put
                    // back afterward.
                    val selectionEnd = editText.selectionEnd
                    // Switches between masked and plain text while keeping the cursor position
                    if (editText.transformationMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, so restoring is skipped in
                    // that case.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    // Called last, once the new transformation method is in place.
                    fieldView.updateToggleIcon()
                }
            }
            else -> {
                (target as SettingsFragment).viewModel.onActionClick()
            }
        }
    }
}
