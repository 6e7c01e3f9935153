package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ComplexButton

/** The line filter's button names the lines that the request keeps to (or avoids). */
class LineFilterClickListener(private val section: ViaOptionSection, private val button: ComplexButton) : Observer<ConnectionRequest?> {
    override fun onChanged(value: ConnectionRequest?) {
        if (value != null) button.setSummaryText(value.lineFilter)
    }
}
