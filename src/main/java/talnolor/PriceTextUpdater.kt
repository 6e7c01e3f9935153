/*
 * Shows a price in the view's price TextView through ViewUtils.setTextAndVisibility, and does
 * nothing when that TextView is absent.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

class PriceTextUpdater(
    private val view: View,
) : Function1<String?, Unit> {
    override fun invoke(price: String?) {
        view.findViewById<TextView>(R.id.text_msp_price)
            ?.let { ViewUtils.setTextAndVisibility(it, price) }
    }
}
