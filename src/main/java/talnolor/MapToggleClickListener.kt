/*
 * A click listener that triggers the map view model's click event only when constructed with
 * enabled true; otherwise clicks are ignored.
 */
package talnolor

import android.view.View
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.EventUtils

class MapToggleClickListener(val mapScreen: MapScreen, val enabled: Boolean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (enabled)
            EventUtils.trigger(mapScreen.viewModel.clickEventLiveData);
    }
}
