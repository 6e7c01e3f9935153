/*
 * Rebuilds the booking operation buttons each time it is invoked with a list of button attributes.
 * Each entry becomes an inflated primary or secondary button with its text and a click listener
 * bound to the handler and that entry, and is added with the shared layout params.
 */
package talnolor

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import de.talnolor.android.R
import haf.BookingDetailsViewModel

class BookingOperationsRenderer(
    private val operationsContainer: LinearLayout,
    private val operationsLayoutInflater: LayoutInflater,
    private val operationHandler: OperationHandler,
    private val layoutParams: LinearLayout.LayoutParams,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val buttonConfiguration = value as List<BookingDetailsViewModel.ButtonAttributes>?

        val operationsContainer = operationsContainer
        // Clearing first makes a new list replace the old buttons, and a null value leaves the
        // container empty.
        operationsContainer.removeAllViews()
        buttonConfiguration?.forEach { buttonAttributes ->
            val layout = if (buttonAttributes.primary) {
                R.layout.haf_view_booking_operation_button
            } else {
                R.layout.haf_view_booking_operation_button_secondary
            }
            val button = operationsLayoutInflater.inflate(layout, null) as Button
            button.text = buttonAttributes.text
            button.setOnClickListener(OperationButtonClickListener(
                operationHandler,
                buttonAttributes
            ))
            operationsContainer.addView(button, layoutParams)
        }
    }
}
