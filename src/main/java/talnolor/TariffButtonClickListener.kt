package talnolor

import android.view.View
import de.talnolor.ui.view.ConnectionView

/**
 * Click on a tariff button. The kind decides what target is: 0 is a link that opens, 1 is the
 * connection view whose tariff link is handed to the listener.
 */
class TariffButtonClickListener(
    private val kind: Int,
    private val target: Any,
    private val listener: OnTariffClickListener?
) : View.OnClickListener {
    constructor(link: TariffProvider.ExternalLinkItem) : this(0, link, null)

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as TariffProvider.ExternalLinkItem).open()
            1 -> {
                val view = target as ConnectionView
                view.tariffLink?.let { listener?.onTariffClick(it) }
            }
        }
    }
}
