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
import de.talnolor.data.ConSection
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.perl.Perl
import de.talnolor.utils.StyledLineResourceProvider
import talnolor.PagingLoader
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

    /**
     * A stop of a journey card's list: one not served where the line leaves (or, at the end,
     * reaches) it is shown cancelled; the ends of [section] are shown bold.
     */
    fun setStop(
        stop: RealtimeInfo, lineProvider: StyledLineResourceProvider, lineIn: Boolean, lineOut: Boolean, passThrough: Boolean,
        section: ConSection?, messageAdapter: PagingLoader?, messageClickListener: CustomListView.OnItemClickListener?,
        infoAdapter: PagingLoader?, perl: Perl?,
    ) {
        val enabled = !(if (lineOut) stop.departureCanceled else stop.arrivalCanceled)
        setStop(StopLineBinding(context, stop, lineProvider, lineIn, lineOut, passThrough, enabled, messageAdapter, messageClickListener, infoAdapter, perl)
            .also { it.isTerminal = section != null && (stop == section.departure || stop == section.arrival) })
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
