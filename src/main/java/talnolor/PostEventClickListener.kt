/*
 * Forwards every click as a Unit event posted on the owner's view model clickEvent.
 */
package talnolor

import android.view.View
import de.talnolor.utils.livedata.postEvent

class PostEventClickListener(
    private val owner: EventOwner
) : View.OnClickListener {

    override fun onClick(v: View?) = owner.viewModel.clickEvent.postEvent(Unit)
}
