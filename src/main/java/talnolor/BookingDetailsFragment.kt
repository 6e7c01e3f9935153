package talnolor

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.spf.ui.BookingStatusView
import haf.BookingDetailsViewModel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** What runs a booking's operation when its button is clicked (OperationButtonClickListener). */
typealias OperationHandler = BookingDetailsFragment

/**
 * The screen of one sharing booking: its provider's logo, its usage state, the backend's messages on it, the ride's time, its map and a button for each operation that the
 * usage offers now (BookingOperationsRenderer), which runs it on the booking.
 */
class BookingDetailsFragment : BaseBookingDetailsFragment() {
    val viewModel by viewModels<BookingDetailsViewModel>(
        factoryProducer = { ServiceViewModelFactory(requireActivity().application, createSpfService(requireContext())) },
    )

    override val bookingViewModel: BookingDetailsViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View =
        inflater.inflate(R.layout.haf_screen_booking_details, container, false).apply {
            setupSupportToolbar()
            viewModel.logoImage.observe(viewLifecycleOwner, ChangeObserver(ImageLoadCallback(findViewById(R.id.image_msp_logo), this@BookingDetailsFragment)))
            setupBookingStatusView(findViewById<BookingStatusView>(R.id.view_booking_status).apply {
                // A paused ride resumes on a tap on its state.
                setOnClickListener(DispatchingClickListener(2, this@BookingDetailsFragment))
                viewModel.resumeUsageLive.observe(viewLifecycleOwner) { isClickable = it == true }
            })
            // The map of the ride, once the booking names where it starts.
            val mapButton = findViewById<Button>(R.id.button_map)
            bindVisibility(mapButton, viewModel.usageInfo.map { it?.start != null })
            viewModel.usageInfo.observeNonNull(viewLifecycleOwner, MapParamsObserver(mapButton, this@BookingDetailsFragment))
            viewModel.messagesLive.observe(viewLifecycleOwner, ChangeObserver(RealtimeMessageBinder(findViewById(R.id.container_rt_messages), this@BookingDetailsFragment)))
            val stateText = findViewById<TextView>(R.id.text_booking_state)
            viewModel.usageStatus.observe(viewLifecycleOwner) { stateText.text = it?.name }
            // The ride's time, counted up from the usage's start until the usage ends.
            val elapsedText = findViewById<TextView>(R.id.text_elapsed_time)
            viewModel.usageStartTime.switchMap { start -> flow { counterSeconds(CounterState(false), start, viewModel) }.asLiveData() }
                .observe(viewLifecycleOwner) { seconds -> elapsedText.text = seconds?.let { DateUtils.formatElapsedTime(it.toLong()) } }
            val renderer = BookingOperationsRenderer(
                findViewById(R.id.container_booking_operations), inflater, this@BookingDetailsFragment,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            )
            viewModel.buttonsLive.observe(viewLifecycleOwner) { renderer(it) }
            // the usage (its state and operations) is the loaded order's
            viewModel.orderLive.observe(viewLifecycleOwner) { order ->
                if (order != null) viewModel.viewModelScope.launch { viewModel.updateUsage() }
            }
            viewModel.requestDetails()
        }
}
