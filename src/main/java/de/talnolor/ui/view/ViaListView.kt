package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.utils.StringUtils

/**
 * The via slots of a request, one row each: the via's name (or a hint to choose one), its stay
 * time and a button that clears the slot. Each part reports a click with the slot's listener.
 */
class ViaListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val rows = ArrayList<View>()
    private var showDurations = true

    init {
        orientation = VERTICAL
    }

    /** Builds a row for each of [count] slots. */
    fun setMaxVias(count: Int) {
        removeAllViews()
        rows.clear()
        repeat(count) {
            val row = LayoutInflater.from(context).inflate(R.layout.haf_view_via_slot, this, false)
            rows.add(row)
            addView(row)
        }
        setDurationVisibility(showDurations)
    }

    fun setViaClickListener(index: Int, listener: OnClickListener?) {
        rows[index].findViewById<View>(R.id.text_via_name).setOnClickListener(listener)
    }

    fun setDurationClickListener(index: Int, listener: OnClickListener?) {
        rows[index].findViewById<View>(R.id.text_via_duration).setOnClickListener(listener)
    }

    fun setViaDeleteListener(index: Int, listener: OnClickListener?) {
        rows[index].findViewById<View>(R.id.button_via_delete).setOnClickListener(listener)
    }

    /** Anti-vias have no stay time. */
    fun setDurationVisibility(visible: Boolean) {
        showDurations = visible
        rows.forEach { it.findViewById<View>(R.id.text_via_duration).visibility = if (visible) VISIBLE else GONE }
    }

    /** Shows [vias] with their stay times in minutes ([durations], none for anti-vias); a slot shows only once the ones before it are set. */
    fun setVias(vias: Array<Location?>, durations: IntArray?) {
        rows.forEachIndexed { i, row ->
            val via = vias.getOrNull(i)
            row.visibility = if (i == 0 || vias.getOrNull(i - 1) != null) VISIBLE else GONE
            row.findViewById<TextView>(R.id.text_via_name).text = via?.name ?: context.getString(R.string.haf_via_edit_select_via)
            val duration = durations?.getOrNull(i) ?: 0
            row.findViewById<TextView>(R.id.text_via_duration).text =
                if (duration > 0) StringUtils.formatDurationMinutes(context, duration) else context.getString(R.string.haf_via_no_stay)
            row.findViewById<View>(R.id.button_via_delete).visibility = if (via != null) VISIBLE else INVISIBLE
        }
    }
}
