package talnolor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.MainConfig
import de.talnolor.data.Location

/**
 * What the trip planner's request form does with its request: the search checks the input on its
 * own thread and hands a valid request to [callback].
 */
class ConnectionRequestActions(
    private val fragment: BaseScreenFragment,
    val inputMode: MainConfig.InputMode,
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    val requestParams: ConnectionRequestHolder<ConnectionRequest?>,
) : PlannerActionsBase(activity, viewNavigation) {

    var callback: ValidationResultCallback? = null

    /** True while the input is checked; the form's search button waits for it. */
    val validating = MutableLiveData(false)

    override fun onValidationStateChanged(isValidating: Boolean) {
        validating.postValue(isValidating)
    }

    /** Hands a request to the form as the one to search (SearchStartAction). */
    val searchDispatcher = SearchDispatcher()

    inner class SearchDispatcher {
        fun start(request: ConnectionRequest) = requestParams.set(request)
    }

    /** Runs the search of the form's request (SearchStartAction, in ANY_INPUT mode). */
    fun searchController() = SearchController()

    inner class SearchController {
        fun execute() = startSearch(false)
    }

    /**
     * Puts a location chosen outside the form ([requestTag] says where: 10000, among the stations
     * nearby) into the request: as start while it has none, else as target. A complete request is
     * then searched, a moment later (SearchStartAction).
     */
    fun selectLocation(location: Location, requestTag: Int) {
        val request = requestParams.get() ?: return
        if (request.startLocation == null) request.startLocation = location else request.targetLocation = location
        if (request.isValid()) handler.postDelayed(SearchStartAction(this, request), delayMillis)
    }

    /** Opens the planner's options on the shared request (OptionsScreen). */
    fun showOptions() {
        viewNavigation.show(OptionsScreen(), 7)
    }

    /** The form's header, the summary of its options, opens them. */
    fun onHeaderClicked() = showOptions()

    /**
     * Checks [request], a form's request that changed (the taxi booking's), once it names both
     * ends; its [callback] then searches it. One that lacks an end waits for it.
     */
    fun prepareConnectionRequest(request: ConnectionRequest) {
        if (request.isValid()) startSearch(false, request)
    }

    /**
     * A search started while another one is checked replaces it. It runs online: no offline
     * timetable serves the search button's [offline] choice.
     */
    fun startSearch(offline: Boolean, request: ConnectionRequest? = requestParams.get()) {
        request ?: return
        val resultCallback = callback ?: return
        cancelValidation()
        val validator = ConnectionInputValidator(activity, fragment, viewNavigation, fragment.permissionsRequest,
            request, RequestValidatorCallback(appContext, false, resultCallback))
        pendingValidation = validator
        onValidationStateChanged(true)
        Thread(validator).start()
    }
}
