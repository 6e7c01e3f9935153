/*
 * Forwards every click to the wrapped actions' showOptions and ignores the clicked view.
 */
package talnolor

import android.view.View

class ActionsClickListener(private val actions: ConnectionRequestActions) : View.OnClickListener {

    override fun onClick(view: View?) {
        actions.showOptions()
    }
}
