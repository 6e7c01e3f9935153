/*
 * Keeps a seek bar option view in step with a request. For each non-null request it refreshes the
 * view, moves the slider to the option's value ordinal and shows that value's label.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.DetailedSeekBar

class ValueChangeObserver(
    val adapter: OptionsAdapter<*>,
    val view: DetailedSeekBar,
    val uiElement: OptionUiElement,
    val option: EnumerableRequestOption<*>,
    val valDesc: Array<String>,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val request: Request? = value as Request?
        if (request != null) {
            adapter.updateOptionView(view, uiElement, request)
            val idx: Int = option.getValueOrdinal(
                request.getOption<Any?>(option.key, true)
            )
            // A negative ordinal leaves the slider and label unchanged.
            if (idx >= 0) {
                // Progress is set only when it differs from the current position.
                if (view.slider.progress != idx) {
                    view.setProgress(idx)
                }
                view.setValueText(valDesc[idx])
            }
        }
    }
}
