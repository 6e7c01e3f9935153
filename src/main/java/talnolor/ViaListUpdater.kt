package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ViaListView

/** Shows the request's vias and their stay times in the via section's list. */
class ViaListUpdater(private val section: ViaOptionSection, private val view: ViaListView) : Observer<ConnectionRequest?> {
    override fun onChanged(value: ConnectionRequest?) {
        if (value != null) view.setVias(value.viaLocations, value.viaDurations)
    }
}
