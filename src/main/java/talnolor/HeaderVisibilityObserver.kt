/*
 * Observer that shows or hides the header using uiGroup.isVisible for each non-null Request it
 * receives; null values leave visibility as it is.
 */
package talnolor

import androidx.lifecycle.Observer
import android.view.ViewGroup
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.ViewUtils

class HeaderVisibilityObserver(
    val header: ViewGroup,
    val uiGroup: OptionUiGroup
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val params = value as Request? ?: return
        ViewUtils.setVisible(header, uiGroup.isVisible(params))
    }
}
