/*
 * Shows a password field beside an image button in one horizontal row. The text starts masked by
 * the password transformation. The button's click goes to a PasswordToggleListener that gets this
 * view, and updateToggleIcon keeps the button's activated state in step with whether the text is
 * readable.
 */
package talnolor

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import de.talnolor.android.R

/** A password input with a button that shows or masks the typed text (PasswordToggleListener). */
class PasswordFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val editText: EditText? = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private val toggle = ImageButton(context).apply {
        setImageResource(R.drawable.haf_ic_password_toggle)
        contentDescription = context.getString(R.string.haf_password_show)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 lets the field fill whatever width the toggle button leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(toggle)
        toggle.setOnClickListener(PasswordToggleListener(0, this))
        // Run once here so the button starts not activated, matching the masked text set above.
        updateToggleIcon()
    }

    /** The button shows activated while the password is readable. */
    fun updateToggleIcon() {
        // Any transformation other than password masking, including none at all, counts as
        // readable and activates the button.
        toggle.isActivated = editText?.transformationMethod !is PasswordTransformationMethod
    }
}
