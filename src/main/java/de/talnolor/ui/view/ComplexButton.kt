package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button with a title (its text in the layout) and under it the current choice as summary. */
class ComplexButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    private val titleText: CharSequence = text

    fun setSummaryText(summary: CharSequence?) {
        text = if (summary.isNullOrEmpty()) titleText else "$titleText\n$summary"
    }
}
