package talnolor

import android.view.View
import de.talnolor.ui.view.ConnectionView

/**
 * Click on a tariff button. The kind decides what target is: 1 is the connection view whose
 * tariff link is handed to the listener.
 */
class TariffButtonClickListener(
    private val kind: Int,
    private val target: Any,
    private val listener: OnTariffClickListener?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val view = target as ConnectionView
                view.tariffLink?.let { listener?.onTariffClick(it) }
            }
        }
    }
}
