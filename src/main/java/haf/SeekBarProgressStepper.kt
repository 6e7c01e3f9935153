/*
 * Connects a stepped seek bar to an integer request option. A committed user change marks the
 * element clicked, remembers the bar position in progressRef, and stores progress * step + base in
 * the request. When a move under accessibility focus is smaller than one step from the remembered
 * position, it is widened to a full step.
 */
package haf

import talnolor.OptionsAdapter
import talnolor.Request
import android.widget.SeekBar
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.utils.SeekBarStepper
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class SeekBarProgressStepper(
    private val optionsAdapter: OptionsAdapter<Request>,
    private val uiElement: OptionUiElement,
    private val progressRef: Ref.IntRef,
    private val base: Int,
    private val step: Int,
    private val option: IntRequestOption
) : SeekBarStepper(1, 0) {

    override fun onProgressCommitted(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            optionsAdapter.onElementClicked(uiElement)
            progressRef.element = seekBar?.progress ?: 0
            // E.g. base 10, step 5, progress 3 stores 25.
            optionsAdapter.viewModel.update { rp ->
                rp.setOption(option.key, progress * step + base, true)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
        var progress = i
        if (seekBar.isAccessibilityFocused) {
            val d = abs(progressRef.element - progress)
            // E.g. remembered 10, step 5, new 9: the difference 1 is below 5, so progress becomes
            // 5.
            if (d < step) {
                progress = if (progressRef.element - progress > 0) (progressRef.element - step) else (progressRef.element + step)
            }
        }
        super.onProgressChanged(seekBar, progress, fromUser)
    }
}
