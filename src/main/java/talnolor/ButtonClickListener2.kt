package talnolor

import android.view.View

/**
 * Runs the operation of a button on the view model when the button is clicked.
 */
class ButtonClickListener2(
    private val owner: BookingDetailsFragment,
    private val button: BookingDetailsViewModel.ButtonAttributes) : View.OnClickListener {
    override fun onClick(v: View) {
        // Uses the context of the clicked view rather than one held by the listener.
        owner.viewModel.run(button.operation, v.context)
    }
}
