package de.talnolor.ui.draganddrop.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A field of a request that shows its location's name; empty, it shows what to choose
 * ([emptyHintText]), filled, its [filledHintText] says what the name stands for.
 */
class RequestInputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var emptyHintText: CharSequence? = null
        private set
    var filledHintText: CharSequence? = null
        private set

    /** The name shown; null while the field is empty. */
    val inputText: CharSequence?
        get() = text?.takeIf { it.isNotEmpty() }

    fun setEmptyHint(hint: CharSequence?) {
        emptyHintText = hint
        this.hint = hint
    }

    fun setFilledHint(hint: CharSequence?) {
        filledHintText = hint
    }
}
