/*
 * Shows one scooter booking and ties its views to the booking view model's live data. The view
 * model lives in a store the activity keeps for this screen's scope and service id. onAttach gives
 * it a formatter and listens for the map screen's result, which ends the ride. onCreateView binds
 * texts, visibilities and clicks. onPause stops the update job and reload starts updates again. A
 * lazily built position resolver receives permission answers through onPermissionsResult and looks
 * up the position that booking again needs.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.spf.viewmodel.TierBookingDetailsViewModel
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.millisToZonedDateTime
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.StringUtils

class TierBookingDetailsFragment : BaseBookingDetailsFragment(), CurrentPositionScreen {

    /**
     * Created on first access and kept in the store that ViewModelOwnerLambda fetches, not in this
     * fragment's own store; ViewModelFactoryProducer supplies the factory.
     */
    override val bookingViewModel: TierBookingDetailsViewModel by ViewModelLazy(
        TierBookingDetailsViewModel::class, ViewModelOwnerLambda(this, this), ViewModelFactoryProducer(this)
    )

    private var hasPermissions = false

    /**
     * Both accessors hand back the one lazily created instance.
     */
    override fun viewModel(): TierBookingDetailsViewModel = bookingViewModel

    override fun requireViewModel(): TierBookingDetailsViewModel = bookingViewModel

    /** Set once the looked-up position has arrived (LocationSelectionListener). */
    override var positionReceived = false

    /**
     * Built on first access; requireActivity throws if the fragment is detached, so nothing may
     * read this before onAttach.
     */
    override val positionResolver: Lazy<CurrentPositionResolver> = lazy {
        CurrentPositionResolver(requireActivity(), permissionsRequest, null, LocationSelectionListener(this), 0)
    }
    /**
     * Delegates to the same Lazy, so this field and positionResolver always name one resolver.
     */
    private val currentPositionResolver : CurrentPositionResolver by positionResolver

    init {
        // Runs at construction, before any lifecycle callback reads the flag.
        isDetailsScreen = true
    }

    /**
     * Each permission name maps to whether it was granted; the resolver hears the answer before
     * the view model's listener does.
     */
    override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        currentPositionResolver.onPermissionStateChange(permissions)
        // The screen's view model hears the answer too: refused, no position is looked up.
        MapResultListener(this).onResult(permissions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every attach puts in a new formatter tied to the context of that attach.
        viewModel().formatter = BookingTextFormatter(requireContext())
        // A result under this key ends the ride: whatever the map screen delivers goes to
        // submitBooking together with the END_USAGE action.
        FragmentResultManager.registerListener("BookingMapScreen.fragment_result", this, FinishTripResultListener {
            viewModel().submitBooking(it, "END_USAGE")
        })
    }

    override fun onPause() {
        super.onPause()
        // With no running job the safe call skips the cancel; clearing the field afterwards leaves
        // no cancelled job stored in the view model.
        viewModel().updateJob?.cancel()
        viewModel().updateJob = null
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ConstraintLayout) : View {
        // The view is not added to viewGroup here; the caller adds the returned view.
        val view = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_tier_booking_details, viewGroup, false)
        initViews()
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(de.talnolor.android.R.id.swiperefresh_msp_booking_details)
        val vehicleNameText = view.findViewById<TextView>(de.talnolor.android.R.id.text_provider_vehicle_name)
        val batteryText = view.findViewById<TextView>(de.talnolor.android.R.id.text_tier_battery)
        val tariffText = view.findViewById<TextView>(de.talnolor.android.R.id.text_tier_tariff)
        val priceText = view.findViewById<TextView>(de.talnolor.android.R.id.text_msp_price)
        val startTimeText = view.findViewById<TextView>(de.talnolor.android.R.id.text_tier_time_start)
        val durationText = view.findViewById<TextView>(de.talnolor.android.R.id.text_tier_time_duration)
        val elapsedTimeText = view.findViewById<TextView>(de.talnolor.android.R.id.text_elapsed_time)
        val continueButton: View = view.findViewById<Button>(de.talnolor.android.R.id.button_tier_continue)
        val pauseButton: View = view.findViewById<Button>(de.talnolor.android.R.id.button_tier_pause)
        val pauseContinueProgress = view.findViewById<ProgressBar>(de.talnolor.android.R.id.progressbar_pause_continue)
        val endRideProgress = view.findViewById<ProgressBar>(de.talnolor.android.R.id.progressbar_end_ride)
        val endRideButton: View = view.findViewById<Button>(de.talnolor.android.R.id.button_tier_end_ride)
        val errorGroup = view.findViewById<Group>(de.talnolor.android.R.id.group_error)
        val retryButton: View = view.findViewById<Button>(de.talnolor.android.R.id.button_error_retry)
        val footer = view.findViewById<View>(de.talnolor.android.R.id.container_footer)
        val mapButton = view.findViewById<Button>(de.talnolor.android.R.id.button_map)
        val providerImage = view.findViewById<ImageView>(de.talnolor.android.R.id.image_msp)
        val lockHint = view.findViewById<View>(de.talnolor.android.R.id.group_tier_lock_hint)
        setupButtonMspSupport(view.findViewById<Button>(de.talnolor.android.R.id.button_msp_support))
        setupButtonTutorial(view.findViewById<Button>(de.talnolor.android.R.id.button_tutorial))
        setupBookingStatusView(view.findViewById<BookingStatusView>(de.talnolor.android.R.id.view_booking_status))
        bindVisibility(view.findViewById(de.talnolor.android.R.id.group_content), viewModel().showContent)
        bindVisibility(lockHint, viewModel().isBikeInUse)
        viewModel().paymentDetails.observe(viewLifecycleOwner, ChangeObserver(ProviderImageObserver(providerImage)))
        // Pulling to refresh goes to BookingRefreshListener, and the processing stream drives the
        // refresh spinner in return.
        refreshLayout.setOnRefreshListener(BookingRefreshListener(this))
        viewModel().processing.observe(viewLifecycleOwner, ChangeObserver(RefreshingCallback(refreshLayout)))
        viewModel().operationEvent.observeEvent(viewLifecycleOwner, null, OperationEventHandler(view, 1))
        bindText(vehicleNameText, viewModel().scooterNumberLabel)
        bindText(startTimeText, viewModel().startTimeText)
        bindText(batteryText, viewModel().batteryLevelLabel)
        bindText(durationText, viewModel().durationText)
        bindText(tariffText, viewModel().orderLabel)
        bindText(elapsedTimeText, viewModel().elapsedTimeText)
        viewModel().priceText.observe(viewLifecycleOwner, ChangeObserver(PriceTextObserver(priceText)))
        // Derived from the usage status and the error flag together; the elapsed time, the
        // end-ride button and the battery text all use it.
        val elapsedTimeVisible = multiMapLiveData(viewModel().usageStatus, viewModel().showError, ElapsedTimeVisibility)
        bindShown(tariffText, viewModel().hasNoBookingNumber)
        bindVisibility(elapsedTimeText, elapsedTimeVisible)
        // The end-ride button also depends on isProcessing, the same stream that shows
        // endRideProgress further down.
        bindShown(endRideButton, elapsedTimeVisible.and(mapLiveData(viewModel().isProcessing, NotProcessing)))
        bindVisibility(startTimeText, viewModel().startTimeVisible)
        bindButton(endRideButton, viewModel().endUsageLive)
        bindVisibility(footer, viewModel().footerVisible)
        bindVisibility(endRideProgress, viewModel().isProcessing)
        // The battery text needs both the elapsed-time visibility and a check on the battery
        // label, so an empty label can hide it even while the ride is running.
        bindVisibility(batteryText, elapsedTimeVisible.and(mapLiveData(viewModel().batteryLevelLabel, HasBatteryLevel)))
        // Second derived stream, built from the same two sources but with a different rule; it
        // controls the price, the duration and the book-again button.
        val priceVisible = multiMapLiveData(viewModel().usageStatus, viewModel().showError, PriceVisibility)
        bindVisibility(priceText, priceVisible)
        bindVisibility(durationText, priceVisible.and(mapLiveData(viewModel().durationText, HasDuration)))
        continueButton.setOnClickListener(ContinueRideClickListener(2, this))
        pauseButton.setOnClickListener(PauseRideClickListener(2, this))
        bindVisibility(pauseButton, viewModel().pauseUsageLive)
        bindVisibility(continueButton, viewModel().continueVisible)
        bindVisibility(pauseContinueProgress, viewModel().loadingFlag)
        // The error group follows showError directly, and the retry button inside it is wired just
        // below.
        viewModel().showError.observe(viewLifecycleOwner, ChangeObserver(ViewVisibilitySetter(errorGroup)))
        retryButton.setOnClickListener(RetryClickListener(0, this))
        // The end-ride listener receives the root view as well as the fragment.
        endRideButton.setOnClickListener(EndRideClickListener(0, view, this))
        // Only non-null usage info reaches the map button's setup.
        viewModel().usageInfo.observeNonNull(viewLifecycleOwner, MapParamsObserver(mapButton, this))
        // Ended, the ride's action books another scooter: the position is looked up (ClickHandler
        // kind 3, installed by ButtonChangeListener once the ride has ended), then the provider's
        // offers open (LocationSelectionListener).
        val actionButton = view.findViewById<Button>(de.talnolor.android.R.id.button_tier_book_again)
        // Uses the price rule, so this button appears together with the price.
        bindVisibility(actionButton, priceVisible)
        actionButton.setOnClickListener(SwitchClickListener2(0, this))
        viewModel().endedRide.observeNonNull(viewLifecycleOwner, ButtonChangeListener(actionButton, this))
        return view
    }

    /**
     * Only asks the view model to start updates; onPause is the place where the running updateJob
     * gets cancelled.
     */
    override fun reload() {
        viewModel().startUpdates()
    }

    /**
     * Turns booking timestamps and minute counts into display text with the context's string
     * resources.
     */
    class BookingTextFormatter(context: Context) : TierFormatter(context) {

        /**
         * Returns an empty string for null input and also when the timestamp cannot be turned into
         * a date, because getDateTimeString then returns null.
         */
        override fun formatDateTime(dateTime: String?): String {
            return dateTime?.let { getDateTimeString(it) } ?: ""
        }

        /**
         * Unlike formatDateTime, a null input gives null here, not an empty string; for 45 the
         * formatted minutes are placed into the booking duration template.
         */
        override fun formatDuration(minutes: Int?): String? {
            return minutes?.let { context.getString(de.talnolor.android.R.string.haf_xbook_booking_duration, StringUtils.formatDurationMinutes(context, it, StringUtils.DurationFormatType.NORMAL)) }
        }

        /**
         * A null at any step (parsing, conversion to Long, conversion to a zoned date) gives null.
         * Otherwise the template is filled with the date first and the time second.
         */
        private fun getDateTimeString(timestamp: String): String? {
            val millisToZonedDateTime = parseDateToMillis(timestamp)?.toLong()?.millisToZonedDateTime()
            return millisToZonedDateTime?.let {
                context.getString(
                    de.talnolor.android.R.string.haf_xbook_booking_datetime,
                    it.getDateString(context, null, true, false),
                    it.getTimeString(context)
                )
            }
        }
    }
}
