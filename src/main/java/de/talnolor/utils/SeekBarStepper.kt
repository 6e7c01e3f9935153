package de.talnolor.utils

import android.widget.SeekBar
import kotlin.math.roundToInt

/**
 * Moves a seek bar in steps of [step] from [min] and reports each committed position once.
 */
open class SeekBarStepper(private val step: Int, private val min: Int) : SeekBar.OnSeekBarChangeListener {
    private var snapping = false
    private var committed: Int? = null

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (snapping) return
        val snapped = min + ((progress - min).toFloat() / step).roundToInt() * step
        if (snapped != seekBar.progress) {
            // Moving the bar onto the step calls back here; that call must not commit again.
            snapping = true
            seekBar.progress = snapped
            snapping = false
        }
        if (snapped != committed) {
            committed = snapped
            onProgressCommitted(seekBar, snapped, fromUser)
        }
    }

    open fun onProgressCommitted(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
