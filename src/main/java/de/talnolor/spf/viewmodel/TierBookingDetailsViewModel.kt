package de.talnolor.spf.viewmodel

import androidx.lifecycle.MutableLiveData
import android.Manifest
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import android.text.format.DateUtils
import kotlinx.coroutines.flow.flow
import talnolor.CounterState
import talnolor.CurrentPositionScreen
import talnolor.UsageTimeInfo
import talnolor.counterSeconds
import talnolor.isUsageFinished
import talnolor.parseDateToMillis
import de.talnolor.spf.R
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.postEvent
import haf.BookingDetailsViewModel
import talnolor.BookingOperation
import talnolor.Formatter
import talnolor.OperationResult
import talnolor.Location2
import talnolor.PaymentData
import talnolor.PaymentSelection
import talnolor.ScooterEntitlement
import talnolor.ScooterStreamingState
import talnolor.ScooterTariff
import talnolor.SpfService
import talnolor.TicketUsageState
import talnolor.TierBookingModel
import talnolor.TierFormatter

/**
 * The ViewModel for the Tier booking details page.
 */
class TierBookingDetailsViewModel(application: Application, service: SpfService) :
    BookingDetailsViewModel(application, service), CurrentPositionScreen.Locating {
    private var formatter2 = TierFormatter(application)

    init {
        MutableLiveData<Any?>()
    }

    /**
     * Details about a Tier order.
     * Contains information such as the current scooter number and battery level.
     */
    private val orderDetailsLive = orderItemLive.map { item ->
        item?.payloadHolder?.payload as? ScooterEntitlement
    }

    /**
     * Determines if the current order has a booking confirmation number.
     */
    val hasNoBookingNumber = bookingNumberLive.map { value ->
        value?.let { !value.isBlank() }
    }

    /**
     * A formatted label for the current scooter number based on the details included in the order.
     */
    val scooterNumberLabel = orderDetailsLive.map {
        // With no entitlement the scooter number becomes the text "null", because toString is
        // called on the nullable value.
        formatter2.context.getString(R.string.haf_xbook_tier_scooter_no, it?.scooterNumber.toString())
    }

    /**
     * A formatted label for the current battery level of the scooter based on the details included in the order.
     */
    val batteryLevelLabel = orderDetailsLive.map {
        // Battery level is truncated to an int, so 87.9 shows as "87%"; with no entitlement or
        // level the label is null, not "null%".
        val batteryLevel = it?.batteryLevel?.toInt()
        "$batteryLevel%".takeUnless { _ -> batteryLevel == null }
    }

    override var formatter: Formatter
        get() = formatter2
        set(value) { formatter2 = value as TierFormatter }

    override suspend fun getOrderDetails(orderItemId: String?) {
        // Usage state is refreshed only after the base class has loaded the order, so it reads the
        // new order's data.
        super.getOrderDetails(orderItemId)
        updateUsage()
    }

    val isProcessing = MutableLiveData(false)

    /** The ride once it has ended: the screen's action then books another (ButtonChangeListener); null before. */
    val endedRide: LiveData<TierBookingModel.Entry?> = multiMapLiveData(orderLive, usageStatus) { order: Location2?, status: TicketUsageState? ->
        if (order != null && isUsageFinished(status)) TierBookingModel.Entry(order, status) else null
    }

    /** The device position is looked up for another ride (ClickHandler kind 3, LocationSelectionListener). */
    override val locating = MutableLiveData(false)

    /** The screen's action (its button once the ride has ended): the position is looked up for another ride. */
    fun onActionClick() {
        locating.value = true
    }

    /** The answer on the location permission ([permissions], MapResultListener): refused, the lookup ends. */
    fun update(permissions: Map<*, *>) {
        if (permissions[Manifest.permission.ACCESS_COARSE_LOCATION] != true && permissions[Manifest.permission.ACCESS_FINE_LOCATION] != true) {
            locating.value = false
        }
    }

    /** When the ride started, as the screen's formatter writes it; empty before. */
    val startTimeText: LiveData<String> = usageTimeLive.map { formatter.formatDateTime(it?.start) }

    val startTimeVisible: LiveData<Boolean> = startTimeText.map { it.isNotEmpty() }

    /** The ride's time, counted up from its start while it runs. */
    val elapsedTimeText: LiveData<String?> =
        usageStartTime.switchMap { start -> flow { counterSeconds(CounterState(false), start, this@TierBookingDetailsViewModel) }.asLiveData() }
            .map { seconds -> seconds?.let { DateUtils.formatElapsedTime(it.toLong()) } }

    /** What the ride costs: the base fare and each begun minute of its time at the minute fare. */
    val priceText: LiveData<String?> = multiMapLiveData(orderDetailsLive, usageTimeLive) { entitlement: ScooterEntitlement?, time: UsageTimeInfo? ->
        val tariff = entitlement?.tariff
        val start = parseDateToMillis(time?.start)
        val end = parseDateToMillis(time?.end)
        if (tariff?.baseFare != null && tariff.minuteFare != null && start != null && end != null) {
            val minutes = (maxOf(end - start, 0L) + 59999) / 60000
            formatter2.formatTariff((tariff.baseFare + tariff.minuteFare * minutes).toInt(), tariff.currency)
        } else null
    }

    /** The ride's buttons show until it has ended. */
    val footerVisible: LiveData<Boolean> = usageStatus.map { !isUsageFinished(it) }

    /** The ride can go on: the booked scooter's ride starts, or a paused one resumes. */
    val continueVisible: LiveData<Boolean> = multiMapLiveData(usageFlag("START_USAGE"), resumeUsageLive) { start: Boolean?, resume: Boolean? ->
        start == true || resume == true
    }

    /**
     * The vehicle type of the scooter entitlement that is being shown.
     */
    val paymentDetails = orderDetailsLive.map { entitlement ->
        entitlement?.paymentDetails?.value
    }

    override fun getOrderLabel(order: Location2?): String? {
        // get the first item of the order
        val firstOrderItem = order?.details?.items?.first()

        // get the scooter streaming state
        val scooterStreamingState = firstOrderItem as? ScooterStreamingState
        // The cast is nullable, so a missing payload gives null, but a payload of another type
        // throws ClassCastException here.
        val payloadTariff = scooterStreamingState?.payloadHolder?.payload as ScooterTariff?

        // get the scooter tariff and relevant details
        val scooterTariff = payloadTariff?.baseFare
        // Both fares are truncated to ints before formatting; the label is shown only when base
        // and minute fares exist, while currency may be null.
        val unitFare = payloadTariff?.minuteFare
        val transactionCurrency = payloadTariff?.currency

        // finally, format to string
        return if (scooterTariff != null && unitFare != null)
            formatter2.context.getString(
                R.string.haf_xbook_tier_tariff_info,
                formatter2.formatTariff(scooterTariff.toInt(), transactionCurrency),
                formatter2.formatTariff(unitFare.toInt(), transactionCurrency)
            )
        else
            null
    }

    /**
     * Determines if the bike is in use based on the associated ticket usage state.
     */
    val isBikeInUse: LiveData<Boolean> =
        multiMapLiveData(paymentDetails, usageStatus, hasUsagesLive) { paymentDetails, usageStatus, usageFlag ->
            usageFlag == true && paymentDetails == "BIKE" && usageStatus == TicketUsageState.IN_USE
        }

    /**
     * Only failures raise an event; a successful operation posts nothing, so success has to be
     * observed some other way.
     */
    override fun onOperationResult(operationResult: OperationResult) {
        if (!operationResult.success) {
            operationEvent.postEvent()
        }
    }

    /**
     * A null payment selection sends the booking with no payment data rather than being rejected.
     */
    fun submitBooking(paymentSelection: PaymentSelection?, orderNumber: String?) =
        executeOperation(
            BookingOperation(
                orderNumber,
                paymentSelection?.run { PaymentData(method, token) }
            )
        )
}
