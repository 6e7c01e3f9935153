/*
 * Observer that rewrites the option text in its TextView for uiElement on each non-null Request; a
 * null emission leaves the text as it was.
 */
package talnolor

import androidx.lifecycle.Observer
import android.widget.TextView
import de.talnolor.data.request.options.ui.OptionUiElement

class OptionTextObserver(
    private val owner: OptionsAdapter<*>,
    private val textView: TextView,
    private val uiElement: OptionUiElement
) : Observer<Request?> {
    override fun onChanged(requestParams: Request?) {
        if (requestParams != null) {
            OptionsAdapter.updateOptionText(textView, uiElement, requestParams)
        }
    }
}
