package talnolor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R

// The pieces of the Tier booking screen (TierBookingDetailsFragment): its view model's factory,
// its buttons and what its views show.

/** The screen that MapResultListener hands the permissions' answer to. */
typealias MapFragment = TierBookingDetailsFragment

/** Makes the screen's view model with the app's SPF service. */
class ViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        ServiceViewModelFactory(fragment.requireActivity().application, createSpfService(fragment.requireContext()))
}

/** The booking's map screen hands back the payment to end the ride with ("method", "token"). */
class FinishTripResultListener(private val finish: (PaymentSelection?) -> Unit) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, requestKey: String) {
        finish(result.getString("method")?.let { PaymentSelection(it, result.getString("token")) })
    }
}

/** The view model's [source] data mapped by [mapper], for binding. */
fun <X, Y> mapLiveData(source: LiveData<X>, mapper: (X) -> Y): LiveData<Y> = source.map(mapper)

/** The picture of the ride's vehicle type ("SCOOTER", "BIKE"); none without one. */
class ProviderImageObserver(private val image: ImageView) : (String?) -> Unit {
    override fun invoke(vehicle: String?) {
        when (vehicle) {
            "SCOOTER" -> image.setImageResource(R.drawable.haf_ic_tier_scooter)
            "BIKE" -> image.setImageResource(R.drawable.haf_ic_tier_bike)
            else -> image.setImageDrawable(null)
        }
    }
}

/** Pulled down, the screen loads the booking again. */
class BookingRefreshListener(private val fragment: BaseBookingDetailsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.reload()
    }
}

/** An operation that did not succeed: [kind] 1 tells so under the screen, else as a toast. */
class OperationEventHandler(private val view: View, private val kind: Int) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        if (kind == 1) Snackbar.make(view, R.string.haf_xbook_error_operation, Snackbar.LENGTH_LONG).show()
        else Toast.makeText(view.context, R.string.haf_xbook_error_operation, Toast.LENGTH_SHORT).show()
    }
}

class PriceTextObserver(private val text: TextView) : (String?) -> Unit {
    override fun invoke(price: String?) {
        text.text = price
    }
}

/** The ride's time runs while the scooter is ridden or paused, the booking loaded. */
object ElapsedTimeVisibility : (TicketUsageState?, Boolean?) -> Boolean {
    override fun invoke(state: TicketUsageState?, error: Boolean?): Boolean =
        error != true && (state == TicketUsageState.IN_USE || state == TicketUsageState.PAUSED)
}

/** The ride's price shows once the ride has ended. */
object PriceVisibility : (TicketUsageState?, Boolean?) -> Boolean {
    override fun invoke(state: TicketUsageState?, error: Boolean?): Boolean = error != true && isUsageFinished(state)
}

object NotProcessing : (Boolean?) -> Boolean {
    override fun invoke(processing: Boolean?): Boolean = processing != true
}

object HasBatteryLevel : (String?) -> Boolean {
    override fun invoke(label: String?): Boolean = !label.isNullOrEmpty()
}

object HasDuration : (String?) -> Boolean {
    override fun invoke(text: String?): Boolean = !text.isNullOrEmpty()
}

/** Rides on: starts the booked scooter's ride, or resumes a paused one. */
class ContinueRideClickListener(private val kind: Int, private val fragment: TierBookingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val operations = fragment.viewModel().operationNamesLive.value.orEmpty()
        fragment.viewModel().executeOperation(OperationSteps(if ("RESUME_USAGE" in operations) "RESUME_USAGE" else "START_USAGE", emptyList()))
    }
}

class PauseRideClickListener(private val kind: Int, private val fragment: TierBookingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel().executeOperation(OperationSteps("PAUSE_USAGE", emptyList()))
    }
}

/** Loads the booking again after it could not be loaded. */
class RetryClickListener(private val kind: Int, private val fragment: BaseBookingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.reload()
    }
}

/** Ends the ride, paid as the booking was. */
class EndRideClickListener(private val kind: Int, private val view: View, private val fragment: TierBookingDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel().submitBooking(null, "END_USAGE")
    }
}
