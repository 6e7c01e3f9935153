package talnolor

import android.content.DialogInterface
import de.talnolor.data.request.options.model.EnumerableRequestOption

/** A value picked in an option's choice dialog becomes the option's value; the dialog closes. */
class OptionSelectListener(private val owner: OptionsAdapter<*>, private val option: EnumerableRequestOption<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val value = option.values[which]
        if (value != null) owner.viewModel.update { it.setOption(option.key, value, true) }
        dialog.dismiss()
    }
}
