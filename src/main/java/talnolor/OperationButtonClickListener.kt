package talnolor

import android.view.View
import haf.BookingDetailsViewModel

/**
 * Runs the operation of a button on the view model when the button is clicked.
 */
class OperationButtonClickListener(
    private val owner: BookingDetailsFragment,
    private val button: BookingDetailsViewModel.ButtonAttributes) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.viewModel.executeOperation(OperationSteps(button.operation, emptyList()))
    }
}
