/*
 * Observer that shows a long toast with the xbook operation error text each time a Unit event
 * arrives.
 */
package talnolor

import android.widget.Toast
import de.talnolor.android.R
import de.talnolor.utils.UiUtils
import androidx.lifecycle.Observer
import de.talnolor.tariff.xbook.ui.XBookFragment

class XBookErrorObserver(
    private val fragment: XBookFragment
) : Observer<Unit> {

    /**
     * Reading fragment.resources throws IllegalStateException when the fragment is not attached to
     * a context.
     */
    override fun onChanged(value: Unit) {
        UiUtils.showToast(
            fragment.context,
            fragment.resources.getString(R.string.haf_xbook_error_operation),
            Toast.LENGTH_LONG
        )
    }
}
