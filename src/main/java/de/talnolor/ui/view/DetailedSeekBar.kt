package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/** A seek bar under its label, with the text of the chosen value beside the label. */
class DetailedSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val valueText = TextView(context)
    val slider = SeekBar(context)

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(valueText)
        })
        addView(slider)
    }

    fun setLabel(text: CharSequence?) {
        label.text = text
    }

    fun setProgress(progress: Int) {
        slider.progress = progress
    }

    fun setValueText(text: CharSequence?) {
        valueText.text = text
    }
}
