package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button with a title (its text in the layout) and under it the current choice as summary. */
class ComplexButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    /** The title (the layout's text where it gives one); the summary shows under it. */
    var titleText: CharSequence = text
        set(value) {
            field = value
            text = value
        }

    fun setSummaryText(summary: CharSequence?) {
        text = if (summary.isNullOrEmpty()) titleText else "$titleText\n$summary"
    }
}
