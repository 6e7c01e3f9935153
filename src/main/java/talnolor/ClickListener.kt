/*
 * Routes a click by kind: 0 calls the payload as a no-argument function, and any other kind treats
 * the payload as a FavoriteLocationDialog and forwards the click to its view model.
 */
package talnolor

import android.view.View

class ClickListener(private val kind: Int, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val toggle = payload as () -> Unit
                toggle()
            }
            else -> {
                val dialog = payload as FavoriteLocationDialog
                dialog.viewModel.onActionClicked()
            }
        }
    }
}
