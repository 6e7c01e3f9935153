/*
 * Text field with an erase icon, built from an inflated layout whose two views get fresh ids. XML
 * attributes set the text, hint, input type, hint colour, text appearance, gravity and the icon's
 * description. A padding watcher receives the field's original end padding. The icon's click
 * listener and accessibility delegate both get this view. observeText ties the field to LiveData
 * in both directions: data updates go through EditTextUpdateFunction, and user edits reach the
 * callback through EditTextWatcher.
 */
package de.talnolor.ui.view

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import de.talnolor.common.R
import de.talnolor.utils.ViewUtils

import talnolor.AccessibilityLabelDelegate
import talnolor.EditTextUpdateFunction
import talnolor.EditTextWatcher
import talnolor.EraseClickListener
import talnolor.LifecycleHolder
import talnolor.PaddingTextWatcher

class ErasableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout (context, attrs, defStyle) {

    val editText: EditText
    val eraseIcon: ImageView
    var hasContent = false

    init {
        inflate(context, R.layout.haf_view_erasable_edit_text, this)

        editText = findViewById<View>(R.id.input_erasable_edit_text) as EditText
        // Fresh ids keep several instances in one hierarchy from sharing view ids, which would
        // make their saved view states collide.
        editText.id = View.generateViewId() //generate unique id
        eraseIcon = findViewById<View>(R.id.image_erasable_edit_text) as ImageView
        eraseIcon.id = View.generateViewId() //generate unique id

        // End padding is read before any text is set, so the watcher gets the layout's original
        // value.
        editText.addTextChangedListener(PaddingTextWatcher(this, editText.paddingEnd))
        eraseIcon.setOnClickListener(EraseClickListener(3, this))
        // Screen readers tell the erase button as the field's own.
        eraseIcon.accessibilityDelegate = AccessibilityLabelDelegate(this)

        val a = this.context.theme.obtainStyledAttributes(attrs, R.styleable.ErasableEditText, 0, 0)
        try {
            editText.setText(a.getString(R.styleable.ErasableEditText_editText))

            editText.hint = a.getString(R.styleable.ErasableEditText_editHint)

            // -1 marks an absent attribute; only a value that is set replaces the layout's input
            // type.
            val inputType = a.getInt(R.styleable.ErasableEditText_editInputType, -1)
            if (inputType > -1) {
                editText.inputType = inputType
            }

            val hintColor = a.getColor(R.styleable.ErasableEditText_editTextColorHint, -1)
            if (hintColor != -1) {
                editText.setHintTextColor(hintColor)
            }

            val style = a.getResourceId(R.styleable.ErasableEditText_editTextStyle, -1)
            if (style != -1) {
                ViewUtils.setTextAppearance(editText, style)
            }

            // Without the attribute, gravity defaults to Gravity.LEFT and is still applied, which
            // replaces whatever the layout set.
            val gravity = a.getInt(R.styleable.ErasableEditText_editGravity, Gravity.LEFT)
            if (gravity > -1) {
                editText.gravity = gravity
            }

            eraseIcon.contentDescription = a.getString(R.styleable.ErasableEditText_imageContentDescription)
        } finally {
            a.recycle()
        }
    }

    fun setEditTextHint(resId: Int) {
        editText.setHint(resId)
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setText(text: CharSequence) {
        editText.setText(text)
    }

    fun setEditTextHint(hint: CharSequence) {
        editText.hint = hint
    }

    fun setEditTextColorHint(editTextColorHint: Int) {
        editText.setHintTextColor(editTextColorHint)
    }

    /**
     * Each call adds one more observer and one more text watcher and removes none, so two calls
     * for one field register both pairs. LiveData drops the observer when the owner's lifecycle is
     * destroyed, but the text watcher stays on the field.
     */
    fun observeText(lifecycleOwner: LifecycleHolder, liveData: MutableLiveData<String>, onTextEdited: (String) -> Unit) {

        liveData.observe(
            lifecycleOwner,
            EditTextUpdateFunction(this)
        )

        editText.addTextChangedListener(
            EditTextWatcher(this, onTextEdited)
        )
    }

}
