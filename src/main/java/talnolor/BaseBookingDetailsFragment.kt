package talnolor

import de.talnolor.spf.ui.BookingStatusView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import haf.BookingDetailsViewModel

/**
 * Base of the screens of one sharing booking (its details, a bike's unlock): the booking's id from
 * the arguments, the view model that loads it from the SPF service, and the screen's title.
 */
abstract class BaseBookingDetailsFragment : BaseScreenFragment() {

    abstract val bookingViewModel: BookingDetailsViewModel

    open fun viewModel(): BookingDetailsViewModel = bookingViewModel

    /** A booking's own details screen, which names the booked product as its title. */
    var isDetailsScreen = false

    /** The scope of the screen's view model, one per kind of screen and booking (ViewModelOwnerLambda). */
    val scopeKey: Lazy<String> = lazy { javaClass.name }

    /** Loads the booking (its order, usage and operations); a details screen takes its product as title. */
    fun initViews() {
        if (isDetailsScreen) setupSupportToolbar()
        viewModel().requestDetails()
    }

    /** Loads the booking again (pulled to refresh, retried after an error). */
    open fun reload() = viewModel().requestDetails()

    /** Shows the view while the data is true; else it keeps its place, unseen. */
    fun bindShown(view: View, data: LiveData<out Boolean?>) {
        data.observe(viewLifecycleOwner) { view.visibility = if (it == true) View.VISIBLE else View.INVISIBLE }
    }

    /** The entitlement id of the booking that the screen shows (argument [SERVICE_ID]). */
    fun requireServiceId(): String = requireNotNull(requireArguments().getString(SERVICE_ID)) { "no $SERVICE_ID" }

    /** The screen's layout; [container] gives the layout parameters. */
    abstract fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel().orderId = requireServiceId()
        return onCreateView(inflater, ConstraintLayout(inflater.context))
    }

    /** Shows the booked product's name as the screen's title once the booking is loaded. */
    fun setupSupportToolbar() {
        isSubscreen = true
        viewModel().usageInfo.observe(viewLifecycleOwner) { info -> info?.title?.let { title = it } }
    }

    /**
     * The provider's support button: nothing in the booking data names a support page, so it stays
     * hidden.
     */
    fun setupButtonMspSupport(button: View?) {
        button?.visibility = View.GONE
    }

    /** The provider's tutorial button: no tutorial is named in the booking data, so it stays hidden. */
    fun setupButtonTutorial(button: View?) {
        button?.visibility = View.GONE
    }

    /** The booking's status in [view] (BookingStatusPresenter): the text and colour of the usage's state. */
    fun setupBookingStatusView(view: BookingStatusView) {
        val presenter = BookingStatusPresenter(view)
        viewModel().usageStatus.observe(viewLifecycleOwner) { presenter.bind(BookingStatusInfo(null, it, null, null)) }
    }

    companion object {
        const val SERVICE_ID = "serviceId"
    }
}
