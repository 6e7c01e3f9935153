/*
 * Handles a click on an enumerable request option. It notifies the adapter, then shows a
 * single-choice dialog of the value descriptions with the current value preselected, and passes
 * the choice to an OptionSelectListener.
 */
package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

class OptionClickListener(val owner: OptionsAdapter<*>, val uiElement: OptionUiElement,
                          val option: EnumerableRequestOption<*>, val title: String?,
                          val valueDescriptions: Array<String>) : android.view.View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onElementClicked(uiElement)
        val builder = AlertDialog.Builder(owner.context)
        val params = owner.viewModel.getRequestParams().value as Request?
        if (params != null) {
            // This ordinal is the preselected position in valueDescriptions, so both must list
            // values in the same order.
            val selectedValueIndex: Int = option.getValueOrdinal(params.getOption<Any?>(option.key, true))
            builder.setTitle(title)
            builder.setSingleChoiceItems(valueDescriptions, selectedValueIndex, OptionSelectListener(owner, option))
            builder.create().show()
        }
    }
}
