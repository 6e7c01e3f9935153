/*
 * Forwards each click to the given screen's view model by triggering its button event, whatever
 * view was clicked.
 */
package talnolor

import android.view.View
import de.talnolor.map.viewmodel.trigger

class ButtonClickListener : View.OnClickListener {
    private val fragment: SavedConnectionsScreen

    constructor(fragment: SavedConnectionsScreen) {
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        fragment.viewModel.buttonEvent.trigger()
    }
}
