package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.StopSequence

/** Above a journey's stops: the texts about the whole journey; hidden while there are none. */
class StopSequenceHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setData(stops: StopSequence?) {
        val texts = stops?.infos.orEmpty().mapNotNull { it.info }
        text = texts.joinToString("\n")
        visibility = if (texts.isEmpty()) GONE else VISIBLE
    }
}
