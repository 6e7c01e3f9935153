/*
 * Maps seek bar progress onto the values of an enumerable request option and stores the chosen
 * value in the request held by the options view model.
 */
package talnolor

import android.widget.SeekBar
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.utils.SeekBarStepper

class SeekBarOptionStepper(
    private val stateHolder: OptionsAdapter<Request>,
    private val uiElement: OptionUiElement,
    private val option: EnumerableRequestOption<*>
) : SeekBarStepper(1, 0) {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        stateHolder.onElementClicked(uiElement)
        // Progress is used directly as an index into values. A null entry returns early, after the
        // click has already been reported.
        val value = option.values[progress] ?: return
        stateHolder.viewModel.update { rp ->
            rp.setOption(option.key, value, true)
        }
    }
}
