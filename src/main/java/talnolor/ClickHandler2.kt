/*
 * Click listener that picks its action by kind: 0 calls target as a no-argument function, and any
 * other value calls updateSubscriptionState on a ConnectionOverviewViewModel target; a target of
 * the wrong type only fails when the view is clicked.
 */
package talnolor

import android.view.View

class ClickHandler2(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val toggle = target as () -> Unit
                toggle()
            }
            else -> {
                val viewModel = target as ConnectionOverviewViewModel
                viewModel.updateSubscriptionState()
            }
        }
    }
}
