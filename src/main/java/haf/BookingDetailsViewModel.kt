/*
 * Loads one booking's order by its id, then keeps polling the booking's usage, and turns both into
 * LiveData for a details screen. requestDetails fills orderLive, and updateUsage fills the usage
 * state, time, operations and orderDetailsLive (through setUsage). The derived LiveData below
 * build texts, flags, buttons and map coordinates from those sources. startUpdates chains update
 * jobs one after another, and runOperation runs a user action with the order's entitlement id,
 * then refreshes order and usage. orderId must be set before initClient or requestDetails, or
 * nothing is loaded.
 */
package haf

import androidx.lifecycle.MutableLiveData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import de.talnolor.utils.toStringWithLeadingZeros
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import talnolor.BookingOperations
import talnolor.CarSharingUsageInfos
import talnolor.Coordinates
import talnolor.ExtendedTicketDetails
import talnolor.Formatter
import talnolor.LinkDto
import talnolor.Location2
import talnolor.LocationSpec
import talnolor.Notice
import talnolor.OperationDto
import talnolor.OperationResult
import talnolor.OperationSteps
import talnolor.OrderDto
import talnolor.PointLocationSpec
import talnolor.ReservationDto
import talnolor.RouteLocationSpec
import talnolor.SpfClientConfig
import talnolor.SpfService
import talnolor.TicketUsageState
import talnolor.UsageDetails
import talnolor.UpdateLoopBlock
import talnolor.UsageDto
import talnolor.UsageInfos
import talnolor.UsageTimeInfo
import talnolor.isUsageFinished
import talnolor.parseDateToMillis

/**
 * Open so that subclasses can replace formatter, getOrderLabel, getOrderDetails, loadEntitlement
 * and onOperationResult.
 */
open class BookingDetailsViewModel(
    application: Application,
    val service: SpfService
) : AndroidViewModel(application) {

    /**
     * Id read only by requestDetails; while it is null, requestDetails launches nothing.
     */
    var orderId: String? = null
    /**
     * Last job launched by startUpdates; it stays null until then, which keeps loadEntitlement
     * from starting updates on its own.
     */
    var updateJob: Job? = null
    /**
     * True only while the coroutine of requestDetails runs; showContent and showError both need it
     * to be false.
     */
    val loadingFlag = MutableLiveData(false)
    val errorEvent = MutableLiveData<Event<String>>()
    open var formatter = Formatter(application)
    /**
     * Latest usage payload, written only by setUsage; most text, image and vehicle LiveData below
     * derive from it.
     */
    private val orderDetailsLive = MutableLiveData<UsageDto?>()
    private val routeLive = orderDetailsLive.map { it?.trip?.route }
    /**
     * Loaded order; its entitlementId is the id that every refresh and every operation uses.
     */
    val orderLive = MutableLiveData<Location2?>()
    val orderItemLive = orderLive.map { it?.dto?.items?.firstOrNull() }
    // the booking's number is its entitlement id
    val bookingNumberLive = orderLive.map { it?.entitlementId }
    private val orderLocationLive = orderLive.map { it?.dto?.items?.firstOrNull()?.product?.location }
    /**
     * Order reloads and usage polls go through separate runners, so each kind is handled by its
     * own cancelPreviousThenRun.
     */
    private val usageRunner = ControlledRunner<Unit>()
    private val detailsRunner = ControlledRunner<Unit>()
    private val usageStatusLive = MutableLiveData<TicketUsageState>()
    val usageStatus: LiveData<TicketUsageState> = usageStatusLive
    val usageDetailsLive = MutableLiveData<UsageDetails?>()
    val usageTimeLive = MutableLiveData<UsageTimeInfo?>()
    val usageListLive = MutableLiveData<List<OperationDto>?>()
    val operationNamesLive = usageListLive.map { operations -> operations?.map { it.name } }
    val loadingMessage = MutableLiveData<String?>(null)
    val processing = MutableLiveData(false)
    /**
     * False both when no usage has been loaded (null list) and when the usage offers no
     * operations.
     */
    val hasUsagesLive = operationNamesLive.map { it != null && it.size > 0 }
    /**
     * Only operations with a button are kept, and a missing text or name becomes an empty string.
     * Example: operations A with button "End" and B without one give a single
     * ButtonAttributes("End", primary, "A"). distinctUntilChanged relies on the data class
     * equality of ButtonAttributes.
     */
    val buttonsLive = usageListLive.map { operations ->
        operations?.filter { it.button != null }?.map { operation ->
            val button = operation.button
            ButtonAttributes(button?.text ?: "", button != null && button.primary, operation.name ?: "")
        }
    }.distinctUntilChanged()
    val noticesLive = MutableLiveData<List<Notice>?>()
    val hasNoticesLive = noticesLive.map { it != null && it.size > 0 }
    val operationEvent = MutableLiveData<Event<Unit>>()

    init {
        orderLive.map { order ->
            (order?.dto?.items?.firstOrNull()?.ticket?.details as? ExtendedTicketDetails)?.info?.text ?: ""
        }
    }

    val descriptionText = orderDetailsLive.map { formatter.formatDescription(it?.description) }
    val hasDescription = orderDetailsLive.map { usage -> usage?.description?.let { !it.isBlank() } }
    val titleLive = orderDetailsLive.map { it?.title }
    val orderLabel = orderLive.map { getOrderLabel(it) }
    /**
     * usageStatus is a second source only so that the text is formatted again on each status
     * change; its value is ignored.
     */
    val usageTimeText: LiveData<String> =
        multiMapLiveData(usageTimeLive, usageStatus) { time: UsageTimeInfo?, _: TicketUsageState? ->
            formatter.formatUsageTime(time?.start, time?.end)
        }
    private val reservationLive = orderDetailsLive.map { it?.vehicle?.details?.reservation }
    /**
     * switchMap restarts the ticking source for each new reservation. Example: 3725 seconds left
     * gives hours 1, minutes 2 and secs 5, so "label 1:02:05"; under an hour the hour part is
     * dropped, as in "59:59". Without a reservation or seconds the text is null.
     */
    val countdownText: LiveData<String?> = multiMapLiveData(
        reservationLive.switchMap { reservation ->
            val endMillis = parseDateToMillis(reservation?.endTime)
            // emits the seconds left until the reservation ends
            liveData {
                // Without a parsable end time the source emits nothing, so the countdown text
                // stays null.
                if (endMillis != null) {
                    while (true) {
                        // Seconds left are clamped at zero, so an end time already past emits 0
                        // once and ends the loop.
                        val remaining = maxOf((endMillis - System.currentTimeMillis()) / 1000, 0L).toInt()
                        emit(remaining)
                        if (remaining == 0) break
                        delay(1000L)
                    }
                }
            }
        },
        reservationLive
    ) { seconds: Int?, reservation: ReservationDto? ->
        if (seconds != null && reservation != null) {
            val prefix = reservation.label?.plus(" ") ?: ""
            formatter
            val hours = seconds / 3600
            val minutes = seconds / 60 % 60
            val secs = seconds % 60
            val hoursText = hours.takeIf { it != 0 }?.let { "$it:" }
            prefix + ((hoursText ?: "") + minutes.toStringWithLeadingZeros(2) + ":" +
                    secs.toStringWithLeadingZeros(2))
        } else {
            null
        }
    }
    private val timeLive = MutableLiveData<Long?>()
    val usageStartTime: LiveData<Long?> = timeLive
    val durationText: LiveData<String> =
        multiMapLiveData(routeLive, usageStatus) { route: UsageInfos?, _: TicketUsageState? ->
            (if (route != null) {
                // Example: a start of 10:00:00 and an end of 10:05:30 give 330000 + 60000 = 390000
                // ms, that is 6 minutes. An end more than a minute before the start clamps to 0,
                // and a missing date gives a null duration for the formatter.
                val start = parseDateToMillis(route.startTime)
                val end = parseDateToMillis(route.endTime)
                // the started minute counts as a whole one
                val minutes = if (start != null && end != null) maxOf(end - start + 60000, 0L) / 1000 / 60 else null
                formatter.formatDuration(minutes?.toInt())
            } else {
                null
            }) ?: ""
        }
    /**
     * Order of choice: a route spec from the order gives its from and to while the usage is
     * unfinished and null after it ends. A point spec gives only a start while unfinished.
     * Otherwise the usage route's start and end are used, or null without a route.
     */
    private val routeCoordinatesLive = multiMapLiveData(usageStatus, routeLive, orderLocationLive) {
            status: TicketUsageState?, route: UsageInfos?, location: LocationSpec? ->
        if (location is RouteLocationSpec) {
            val coordinates = Pair(location.from, location.to)
            if (!isUsageFinished(status)) coordinates else null
        } else if (!isUsageFinished(status) && location is PointLocationSpec) {
            Pair(Coordinates(location.latitude, location.longitude), null)
        } else if (route != null) {
            Pair(route.start, route.end)
        } else {
            null
        }
    }
    /**
     * Content and error never show together: content needs a loaded order, loading finished and no
     * pending error message.
     */
    val showContent: LiveData<Boolean> = multiMapLiveData(orderLive, loadingFlag, errorEvent) {
            order: Location2?, loading: Boolean?, error: Event<String>? ->
        loading == false && error?.peek() == null && order != null
    }
    val showError: LiveData<Boolean> = multiMapLiveData(loadingFlag, errorEvent) {
            loading: Boolean?, error: Event<String>? ->
        loading == false && error?.peek() != null
    }
    /**
     * Each flag is true only while the current operations include that name and no operation is
     * processing, so these actions are hidden during a run.
     */
    val pauseUsageLive = usageFlag("PAUSE_USAGE")
    val resumeUsageLive = usageFlag("RESUME_USAGE")
    val endUsageLive = usageFlag("END_USAGE")
    val cancelLive = usageFlag("CANCEL")
    val productNameAndStatus: LiveData<Pair<String?, TicketUsageState?>> =
        multiMapLiveData(orderLive, usageStatus) { order: Location2?, status: TicketUsageState? ->
            Pair(order?.let { it.dto.items.firstOrNull()?.product?.name }, status)
        }
    /**
     * Null until an order is loaded; the coordinates may still be null, for example after a
     * route-spec usage has finished.
     */
    val usageInfo: LiveData<UsageInfo?> = multiMapLiveData(orderLive, routeCoordinatesLive) {
            order: Location2?, coordinates: Pair<Coordinates?, Coordinates?>? ->
        if (order != null) {
            val dto = order.dto
            val name = dto.items.firstOrNull()?.product?.name
            val providerName = dto.items.firstOrNull()?.product?.provider?.name
            UsageInfo(name, providerName, coordinates?.first, coordinates?.second)
        } else {
            null
        }
    }
    val messagesLive = orderDetailsLive.map { it?.messages }
    /**
     * A logo link becomes a remote or local image through imageFor.
     */
    val logoImage = orderDetailsLive.map { usage -> usage?.links?.logo?.let { imageFor(it) } }
    val secondaryAttributeText = orderDetailsLive.map { it?.vehicle?.details?.secondaryAttribute?.text }
    val iconImage = orderDetailsLive.map { usage -> usage?.links?.icon?.let { imageFor(it) } }
    val primaryTextLive = orderDetailsLive.map { it?.vehicle?.details?.primaryText }
    val secondaryTextLive = orderDetailsLive.map { it?.vehicle?.details?.secondaryText }
    /**
     * True only when both vehicle texts are present and non-empty.
     */
    val hasVehicleTexts: LiveData<Boolean> = multiMapLiveData(primaryTextLive, secondaryTextLive) {
            primary: String?, secondary: String? ->
        !primary.isNullOrEmpty() && !secondary.isNullOrEmpty()
    }
    val vehicleInfo = orderDetailsLive.map { it?.vehicle?.info }

    /**
     * Combines the operation names with the processing flag through ContainsOrderFilter for the
     * given action name.
     */
    fun usageFlag(action: String): LiveData<Boolean> {
        return multiMapLiveData(
            operationNamesLive,
            processing,
            ContainsOrderFilter(action)
        )
    }

    /**
     * Creates a new HttpClient for the service on each call, then loads the details with the
     * current orderId.
     */
    fun initClient() {
        val client = HttpClient(Android, SpfClientConfig)
        service.httpClient = client
        requestDetails()
    }

    /**
     * Returns an empty label unless a subclass overrides it.
     */
    open fun getOrderLabel(entry: Location2?): String? {
        return ""
    }

    /**
     * The finally block clears loadingFlag even when loading throws or the coroutine is cancelled.
     */
    fun requestDetails() {
        orderId?.let { id ->
            viewModelScope.launch {
                loadingFlag.value = true
                try {
                    getOrderDetails(id)
                } finally {
                    loadingFlag.value = false
                }
            }
        }
    }

    open suspend fun getOrderDetails(orderItemId: String?) = loadEntitlement(orderItemId)

    /**
     * The error is cleared first, so showError turns off and showContent can turn on. Server
     * errors and failures set a one-time error with their message, or "unknown error" when there
     * is none. NotModified keeps the order that was already loaded.
     */
    open suspend fun loadEntitlement(orderId: String?) {
        errorEvent.value = null
        when (val result = service.get<OrderDto>("${service.baseUrl}/entitlement/$orderId/order")) {
            is SpfService.Result.ServerError -> setEvent(errorEvent, result.errorMessage ?: "unknown error")
            is SpfService.Result.Failure -> setEvent(errorEvent, result.cause.message ?: "unknown error")
            SpfService.Result.NotModified -> {}
            is SpfService.Result.Success -> {
                orderLive.value = Location2(result.payload)
                // Updates restart after a reload only once they have been started and the last
                // update job has ended, that is when updateJob has been set before and is no
                // longer active.
                if (updateJob?.isActive == false) {
                    startUpdates()
                }
            }
        }
    }

    /**
     * Nothing runs until an order with an entitlementId is loaded, and the block receives that id.
     * On success the order is reloaded before the finally step, so onOperationResult comes after
     * the refresh. Any exception is caught and passed on in OperationResult, and updateUsage runs
     * after either outcome.
     */
    fun runOperation(operation: String, block: suspend (String) -> Unit) {
        var success = false
        var error: Throwable? = null
        orderLive.value?.entitlementId?.let { id ->
            viewModelScope.launch {
                try {
                    // processing hides the action flags, and loadingMessage shows the operation's
                    // name while the block runs.
                    processing.value = true
                    loadingMessage.value = operation
                    block(id)
                    success = true
                    refreshOrder()
                } catch (e: Exception) {
                    success = false
                    error = e
                } finally {
                    loadingMessage.value = null
                    processing.value = false
                    onOperationResult(OperationResult(operation, success, error))
                }
                updateUsage()
            }
        }
    }

    /**
     * The operation's name serves both as the loading message and as the name reported in the
     * result.
     */
    fun executeOperation(operation: OperationSteps) {
        runOperation(operation.operation) { id ->
            BookingOperations.executeFlow(getApplication(), service, id, null, operation)
        }
    }

    /** Runs [operation] on the booking, with the steps of its flow if it has any. */
    fun performAction(steps: List<String>?, operation: String) = executeOperation(OperationSteps(operation, steps.orEmpty()))

    /**
     * Does nothing by default; subclasses react to each finished operation here.
     */
    open fun onOperationResult(operationResult: OperationResult) {
    }

    /**
     * timeLive gets the route start in milliseconds, or null when there is no usage or no parsable
     * start time.
     */
    fun setUsage(usage: UsageDto?) {
        orderDetailsLive.value = usage
        timeLive.value = parseDateToMillis(usage?.trip?.route?.startTime)
    }

    /**
     * The new job waits for the previous one to end before it runs, so update loops follow one
     * another instead of running side by side. coroutineScope keeps the job active until
     * everything the block launches has finished.
     */
    fun startUpdates() {
        val job = updateJob
        updateJob = viewModelScope.launch {
            job?.join()
            coroutineScope {
                UpdateLoopBlock(this@BookingDetailsViewModel)(this)
            }
        }
    }

    // polls every ten seconds until the usage is finished
    suspend fun runUpdateLoop() {
        // The status is checked before each round; the previous round's updateUsage sets it, and
        // before any usage has loaded the status is still null.
        while (!isUsageFinished(usageStatus.value)) {
            refreshOrder()
            updateUsage()
            delay(10000L)
        }
    }

    /**
     * Does nothing until an order with an entitlementId has been loaded.
     */
    suspend fun refreshOrder() {
        orderLive.value?.entitlementId?.let {
            detailsRunner.cancelPreviousThenRun {
                loadEntitlement(it)
            }
        }
    }

    /**
     * Server errors and failures set the state to UNKNOWN and clear the usage, which empties every
     * text derived from it. NotModified leaves every value unchanged.
     */
    suspend fun updateUsage() {
        orderLive.value?.let {
            it.entitlementId?.let { id ->
                usageRunner.cancelPreviousThenRun {
                    val result =
                        service.get<UsageDto>("${service.baseUrl}/usage/$id")
                    when (result) {
                        SpfService.Result.NotModified -> {}

                        is SpfService.Result.ServerError -> {
                            usageStatusLive.value = TicketUsageState.UNKNOWN
                            setUsage(null)
                        }

                        is SpfService.Result.Failure -> {
                            usageStatusLive.value = TicketUsageState.UNKNOWN
                            setUsage(null)
                        }

                        is SpfService.Result.Success -> {
                            val usage = result.payload

                            val status = usage.status

                            // Title and subtitle come from the route only when it is a car-sharing
                            // route and the provider id equals the one checked here. Otherwise
                            // they are null, but UsageDetails is still built with the status and
                            // primary attribute, because the chain ends in let rather than ?.let.
                            usageDetailsLive.value = (usage.trip?.route as? CarSharingUsageInfos)
                                ?.takeIf { usage.providerId == "taxi_deutschland" }.let {
                                    UsageDetails(
                                        usage.status,
                                        usage.vehicle?.details?.primaryAttribute,
                                        it?.title,
                                        it?.subtitle,
                                    )
                                }

                            // The status is set before setUsage, so LiveData that combine the
                            // status with the route already see the new status when the route
                            // changes.
                            usageStatusLive.value = status
                            usageTimeLive.value = UsageTimeInfo(usage.trip?.time)
                            // the operations that the usage offers now, each with its button
                            usageListLive.value = usage.operations

                            setUsage(usage)
                        }
                    }
                }
            }
        }
    }

    /**
     * A plain class, so two instances with the same values still count as different.
     */
    class UsageInfo(val title: String?, val subtitle: String?, val start: Coordinates?, val end: Coordinates?)

    data class ButtonAttributes(val text: String, val primary: Boolean, val operation: String)

    /**
     * isUrl tells whether locator is a URL or a local resource name.
     */
    data class SalesPlatformImage(val locator: String, val isUrl: Boolean)

    /**
     * A null processing value counts as not processing, and a null list never matches. The field
     * holds the action name to look for.
     */
    private class ContainsOrderFilter(private val orderId: String) : Function2<List<String?>?, Boolean?,
            Boolean> {
        override fun invoke(usages: List<String?>?, processing: Boolean?): Boolean {
            return usages?.contains(orderId) == true && processing != true
        }
    }

    companion object {
        /**
         * A link with a url gives a URL image; otherwise the locator is "haf_" plus the link's
         * name, so a link named "logo" gives "haf_logo" with isUrl false.
         */
        fun imageFor(it: LinkDto): SalesPlatformImage {
            return it.url?.let {
                SalesPlatformImage(it, true)
            } ?: SalesPlatformImage("haf_${it.name}", false)
        }
    }
}
