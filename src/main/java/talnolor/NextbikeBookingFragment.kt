/*
 * Details screen of a nextbike booking. Its view model is built with an SPF service and is also
 * handed to the base class as bookingViewModel. Each time the view is created, the toolbar is set
 * up, the usage state is bound to its text, the unlock button is wired and the details are
 * requested.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import de.talnolor.android.R
import de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel

/** The screen of a nextbike booking: its usage state and the button that opens its unlock screen. */
class NextbikeBookingFragment : BaseBookingDetailsFragment() {
    private val viewModel by viewModels<NextbikeBookingDetailsViewModel>(
        factoryProducer = { ServiceViewModelFactory(requireActivity().application, createSpfService(requireContext())) },
    )

    override val bookingViewModel: NextbikeBookingDetailsViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View =
        inflater.inflate(R.layout.haf_screen_nextbike_booking, container, false).apply {
            setupSupportToolbar()
            val stateText = findViewById<TextView>(R.id.text_booking_state)
            // Tied to the view's lifecycle, so it stops when the view goes; a null status leaves
            // the text empty.
            viewModel.usageStatus.observe(viewLifecycleOwner) { stateText.text = it?.name }
            findViewById<Button>(R.id.button_nextbike_open_unlock).setOnClickListener(ViewClickListener(this@NextbikeBookingFragment))
            // Runs on every view creation, so coming back to the screen loads the details again.
            viewModel.requestDetails()
        }
}
