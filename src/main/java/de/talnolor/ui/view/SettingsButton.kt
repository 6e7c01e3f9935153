package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R

/**
 * An entry of the settings screen: a title, and a summary below it when there is one.
 */
class SettingsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context).apply {
        id = R.id.settings_button_title
        textSize = 16f
    }
    private val summary = TextView(context).apply { visibility = GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        isClickable = true
        addView(title)
        addView(summary)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setSummary(text: CharSequence?) {
        summary.text = text
        summary.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
