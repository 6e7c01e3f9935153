package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ViaListView

/** Shows the locations that the request avoids in the via section's anti-via list. */
class ViaListObserver(private val section: ViaOptionSection, private val view: ViaListView) : Observer<ConnectionRequest?> {
    override fun onChanged(value: ConnectionRequest?) {
        if (value != null) view.setVias(value.antiVias, null)
    }
}
