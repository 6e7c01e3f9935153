package de.talnolor.ui.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.ui.view.perl.PerlView
import talnolor.StopLineBinding
import talnolor.StopLinePerl

/** A stop row beside the line of perls: its time, name and platform, then its messages and infos. */
class StopLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val perlView: PerlView get() = findViewById(R.id.perl)

    /** Draws a stop's perl in this row while its owner lives. */
    val stopBinder = StopBinder()

    var stop: StopLineBinding? = null
        private set

    inner class StopBinder {
        fun bind(state: StopLinePerl.StopLineState, owner: LifecycleOwner) {
            state.bind(perlView)
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) state.release()
            })
        }
    }

    fun setShowBottomDivider(show: Boolean) {
        findViewById<View>(R.id.divider_bottom)?.visibility = if (show) VISIBLE else GONE
    }

    fun setStop(binding: StopLineBinding) {
        stop = binding
        val name = findViewById<TextView>(R.id.text_stop_name)
        name.text = binding.stop.location.name
        name.setTypeface(null, if (binding.isTerminal) Typeface.BOLD else Typeface.NORMAL)
        // A cancelled stop is struck through.
        name.paintFlags = if (binding.enabled) name.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() else name.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.text_stop_time).text = binding.timeText
        findViewById<TextView>(R.id.text_platform)?.text = binding.platformText
        findViewById<CustomListView>(R.id.list_stop_messages)?.apply {
            setAdapter(binding.messageAdapter)
            setOnItemClickListener(binding.messageClickListener)
        }
        findViewById<CustomListView>(R.id.list_stop_infos)?.setAdapter(binding.infoAdapter)
        perlView.lineIn = binding.lineIn
        perlView.lineOut = binding.lineOut
    }
}
