/*
 * A screen where the user types, speaks or scans a query with the camera, sees matching locations
 * and picks one, which goes back to the caller as a fragment result. In onAttach, the arguments
 * supply the search configuration and the callback whose request key and result id address the
 * answer. The view model built in onCreateView runs the searches, and its live data fills the
 * adapter. Text changes in the input field drive the view model. A pick goes through
 * selectLocation, which may first refine the location on another screen, look up a station or ask
 * for location permission, before finishWithResult dispatches the bundle. Positions arrive two
 * ways: requestCurrentLocation feeds the view model on each resume, and onStart/onStop pair a live
 * request that keeps the adapter's distances current.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import de.talnolor.app.MainConfig
import android.annotation.SuppressLint
import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.Location
import de.talnolor.data.request.CancelableTask
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.PositioningListener
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ContactPermissionUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.PermissionSnackbarUtils
import de.talnolor.utils.async
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.putLocation
import kotlinx.coroutines.CoroutineScope

/**
 * Allows the user to search for and select a [Location]
 */
open class LocationSearchFragment : BaseScreenFragment() {

    /**
     * Read from MainConfig in onAttach. When true, the input views live in inputContainer and are
     * shown in the action bar between onStart and onStop; otherwise they are inflated into the
     * screen layout.
     */
    @JvmField var inputInActionBar = false
    /**
     * Set only when the input goes in the action bar; setInputMode relies on it being non-null.
     */
    @JvmField var inputContainer: ViewGroup? = null

    /**
     * Id returned by bind() in onStart; it is released with the request in onStop and before any
     * new bind.
     */
    @JvmField var locationRequestId = 0
    @JvmField var locationRequest: LocationTracker? = null
    /**
     * The pending last-known-position lookup; it is cancelled in onStop and as soon as a live fix
     * arrives.
     */
    @JvmField var lastLocationTask: CancelableTask? = null
    @JvmField var positionRequested = false
    @JvmField var locationPermissionChecker: LocationPermissionChecker? = null
    /**
     * At most one resolver runs: a new request cancels the old one, and onPause cancels it too.
     */
    @JvmField var positionResolver: CurrentPositionResolver? = null
    /**
     * Registered with the speech contract in onAttach and launched by the voice button.
     */
    @JvmField var permissionLauncher: ActivityResultLauncher<Void?>? = null

    @JvmField var searchConfiguration: LocationSearchConfiguration? = null
    @JvmField var resultCallback: LocationSearchCallback? = null
    @JvmField var adapter: LocationSearchAdapter? = null
    /**
     * Created afresh in each onCreateView, while the adapter survives across views.
     */
    @JvmField var viewModel: LocationSearchViewModel? = null

    /** The locations that came back refined into this search (LocationSearchResultListener2), newest last. */
    @JvmField val locations = ArrayList<Location>()

    /**
     * Inflated once and reused; a later onCreateView only detaches it from its old parent.
     */
    @JvmField var screenView: ViewGroup? = null
    @JvmField var inputEditText: EditText? = null
    @JvmField var clearButton: ImageButton? = null
    @JvmField var voiceButton: ImageButton? = null
    /**
     * Looked up in the screen layout first, then in inputContainer.
     */
    @JvmField var loadingView: View? = null

    /**
     * Makes inputContainer the action bar's custom view, first moving it out of any previous
     * parent, since a view can have only one parent. The active flag then switches the bar between
     * the custom view and the title. Returns silently when there is no support action bar. Call
     * only after onCreateView has created inputContainer, that is, when inputInActionBar is true.
     */
    fun setInputMode(active: Boolean) {
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
            ?: return

        if (actionBar.customView != inputContainer) {
            if (inputContainer!!.parent != null) {
                (inputContainer!!.parent as ViewGroup).removeView(inputContainer)
            }

            // -1 for both sizes is MATCH_PARENT, so the input fills the bar.
            actionBar.setCustomView(inputContainer, ActionBar.LayoutParams(-1, -1))
        }

        actionBar.setDisplayShowCustomEnabled(active)
        actionBar.setDisplayShowTitleEnabled(!active)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // Activity result registration has to happen before the fragment is created, which is why
        // the speech launcher is set up here rather than with the views.
        permissionLauncher = registerForActivityResult(SpeechSearchContract()) { SearchCallbacks(this).onResult(it) }

        // read params
        arguments?.run {
            getSerializable("LocationSearchScreen.LocationSearchConfiguration")?.let {
                if (it is LocationSearchConfiguration) {
                    searchConfiguration = it
                }
            }
            // A missing or wrongly typed configuration falls back to the default one. A missing
            // callback is an error, because finishWithResult needs its request key and result id.
            if (searchConfiguration == null) {
                searchConfiguration = LocationSearchConfiguration()
            }
            (getSerializable("LocationSearch.LocationResult") as? LocationSearchCallback)?.let {
                resultCallback = it
            } ?: throw IllegalArgumentException("locationsearch did not receive a callback")
        }

        // The adapter is built once per fragment instance, so header items and the
        // current-position listener survive a recreated view.
        if (adapter == null) {
            adapter = LocationSearchAdapter(context, searchConfiguration)

            adapter!!.currentPositionListener = CurrentPositionCallback()
        }

        inputInActionBar = MainConfig.instance.getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true)
        registerBackHandler(LocationSearchScreenCallback(this))

        // Each listener is keyed. Refined locations return under locSearchInternal (the key
        // selectLocation gives LocationVerifyFragment), camera text under the camera key, and a
        // nearby stop under NEARBY_RESULT_KEY.
        FragmentResultManager.run {
            registerListener("locSearchInternal", this@LocationSearchFragment, LocationSearchResultListener2(this@LocationSearchFragment, context))
            registerListener("LocationSearchScreen.locationCameraInput", this@LocationSearchFragment, LocationCameraInputListener(this@LocationSearchFragment))
            registerListener(NEARBY_RESULT_KEY, this@LocationSearchFragment, NearbyLocationListener(this@LocationSearchFragment))
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()

        locationPermissionChecker = LocationPermissionChecker(context)

        val fullMode = !de.talnolor.app.AppFeatures.getInstance().isSimpleMode()
        MainConfig.instance.refresh()

        // The third flag is true only when both contacts and external search are disabled in the
        // configuration.
        viewModel = LocationSearchViewModel(
            context,
            fullMode,
            !searchConfiguration!!.contactsEnabled && !searchConfiguration!!.externalSearchEnabled,
            searchConfiguration!!.primaryFilter,
            searchConfiguration!!.secondaryFilter,
            searchConfiguration!!.extendedSearch
        ).apply {
            // Observers are tied to viewLifecycleOwner, so they stop with the view and are added
            // again for the new view model on the next onCreateView.
            results.observe(viewLifecycleOwner, ResultsObserver(adapter!!))
            secondaryResults.observe(viewLifecycleOwner, SecondaryResultsObserver(adapter!!))
            loading.observe(viewLifecycleOwner, LoadingObserver(this@LocationSearchFragment))
            events.observeEvent(viewLifecycleOwner, SearchEventObserver(this@LocationSearchFragment, 1))
            picked.observeEvent(viewLifecycleOwner) { selectLocation(it) }

            // On the first call inputEditText is still null, so the search starts with an empty
            // query. On a recreated view the field's text is used, unless it still equals the
            // configured initial input: an untouched initial input "Ber" searches "" rather than
            // "Ber".
            search(
                (inputEditText?.text?.toString() ?: "").takeUnless { it == searchConfiguration!!.initialInput }
                    ?: "")
        }

        // The view tree and its listeners are built only once; otherwise the kept view is removed
        // from its old parent so it can be returned again.
        if (screenView == null) {
            val recyclerView = inflater.inflate(R.layout.haf_screen_location_search, container, false)
                .also { screenView = it as ViewGroup }
                .findViewById<RecyclerView>(R.id.list_location_results)

            recyclerView.apply {
                setHasFixedSize(true)
                adapter = this@LocationSearchFragment.adapter
                setOnTouchListener(HideKeyboardOnTouchListener())
            }

            loadingView = screenView!!.findViewById(R.id.progress_location_loading)

            // stub is the view in which the edit-text stub and the buttons are looked up: the
            // screen itself when the input is on screen, or a separately inflated inputContainer
            // for the action bar.
            val stub = if (!inputInActionBar) {
                val stubInput = screenView!!.findViewById<View>(R.id.stub_location_input)
                // findViewById can return the already inflated view instead of a ViewStub, so
                // inflation happens only while the stub is still there.
                if (stubInput is ViewStub) {
                    stubInput.apply {
                        layoutResource = R.layout.haf_screen_location_search_input
                    }.inflate()
                }
                screenView!!
            } else {
                // Inflated without a parent, because setInputMode attaches it to the action bar
                // later.
                inflater.inflate(R.layout.haf_screen_location_search_input, null).let {
                    inputContainer = it as ViewGroup
                    inputContainer!!
                }
            }

            if (loadingView == null) {
                loadingView = inputContainer?.findViewById(R.id.progress_location_loading)
            }

            // The edit-text layout differs between app-bar and on-screen placement; both must
            // provide the ids looked up below.
            stub.findViewById<ViewStub>(R.id.stub_location_edittext).run {
                layoutResource = when {
                    inputInActionBar -> R.layout.haf_screen_location_search_edittext_appbar
                    else -> R.layout.haf_screen_location_search_edittext_onscreen
                }

                inflate()
            }

            inputEditText = stub.findViewById<EditText>(R.id.input_location_name).apply {
                // The text is set before the text watchers are added, so the initial input does
                // not start a search. Selecting all of it lets the first keystroke replace it.
                searchConfiguration!!.initialInput?.let {
                    setText(it)
                    setSelection(0, it.length)
                }

                searchConfiguration!!.inputHint?.let {
                    hint = it
                }
                if (searchConfiguration!!.requestInputFocus) requestFocus()
                if (searchConfiguration!!.showKeyboard) AppUtils.showKeyboard(this)

                addTextChangedListener(QueryTextWatcher())
                addTextChangedListener(ListRefreshTextWatcher())
                setOnEditorActionListener(SubmitEditorActionListener())

                // GO when free text can be submitted as it is, SEARCH otherwise;
                // SubmitEditorActionListener handles either action.
                imeOptions = when {
                    searchConfiguration!!.allowFreeText -> EditorInfo.IME_ACTION_GO
                    else -> EditorInfo.IME_ACTION_SEARCH
                }
            }

            // The buttons are optional in the layouts; a missing one stays null and gets no
            // listener.
            clearButton = stub.findViewById<ImageButton>(R.id.button_location_clear)?.apply {
                setOnClickListener(ClearClickListener())
            }

            voiceButton = stub.findViewById<ImageButton>(R.id.button_location_voice)?.apply {
                setOnClickListener(VoiceSearchClickListener(this@LocationSearchFragment, 1))
            }
            stub.findViewById<ImageButton>(R.id.button_location_camera)?.setOnClickListener {
                lifecycleScope.launch { StartCameraDialogCoroutine(this@LocationSearchFragment).start() }
            }
        } else if (screenView!!.parent != null) {
            (screenView!!.parent as ViewGroup).removeView(screenView)
        }

        // The notice is added only once, relying on its equality, and only the target variant gets
        // an action. The list is refreshed after the header items change.
        if (searchConfiguration!!.showSetLocationItem) {
            val locationSetItem: ClickAction

            if (!searchConfiguration!!.isTargetLocation) {
                locationSetItem = NoticeFactory.createNotice(NoticeType.LOCATION_START_SET)
            } else {
                locationSetItem = NoticeFactory.createNotice(NoticeType.LOCATION_TARGET_SET)

                locationSetItem.action = TargetSetAction(this)
            }

            val items = adapter!!.headerItems
            if (!items.contains(locationSetItem)) {
                items.add(locationSetItem)
            }
            adapter!!.refreshItems()
            adapter!!.notifyDataSetChanged()
        }

        return screenView
    }

    final override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "locationsearch-main")
        // Whitespace-only input counts as empty, because trimming drops every character up to and
        // including space.
        if (inputEditText!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            // input is empty on start. Ensure all old input from viewmodel is cleared
            viewModel!!.search("")
            adapter!!.searchQuery = ""
        }
        // Runs on every resume, so the view model's position is refreshed each time the screen
        // returns.
        requestCurrentLocation()

        val store = PreferenceStoreFactory.getStore("locationsearchscreenstore")
        // The store flag is written before the permission check. The request is therefore offered
        // at most once per store, and never later if the permissions were already granted the
        // first time.
        if (!store.contains(
                "shownpermissiondialog"
            ) && MainConfig.instance.getBoolean(
                "LOCATION_SEARCH_WITH_POSITION",
                true
            )
        ) {
            store.putString("shownpermissiondialog", "1")

            // ensure the permission dialog is only shown once
            if (!locationPermissionChecker!!.areAllPermissionsGranted())
                PermissionRequestFlow(
                    permissionsRequest,
                    locationPermissionChecker!!,
                    LocationPermissionTexts(requireContext()),
                    LocationPermissionResultListener()
                ).show(viewLifecycleOwner)
        }

        val contactPermissionUtils = ContactPermissionUtils
        if (contactPermissionUtils.needsContactPermission(requireContext()) &&
            searchConfiguration!!.contactsEnabled
        ) {
            // The contact notice is shown only when the view model has a contact source. Returning
            // early keeps the notice; every other path below removes it.
            val currentViewModel: Any? = viewModel
            val hasContactSource = currentViewModel is ContactSearchSource ||
                (currentViewModel is LocationSearchViewModel &&
                    currentViewModel.sources.containsKey(SearchSources.SimplePermissionType.CONTACTS))

            if (hasContactSource && contactPermissionUtils.shouldShowContactPermissionView()) {
                val view = NoticeFactory.createNotice(NoticeType.CONTACT_PERMISSION)
                    .apply {
                        action = ContactPermissionAction(this@LocationSearchFragment)
                        dismissAction = ContactPermissionDismissAction()
                    }

                val items = adapter!!.headerItems
                if (!items.contains(view)) {
                    items.add(view)
                }
                adapter!!.refreshItems()
                adapter!!.notifyDataSetChanged()

                return
            }
        }

        val items = adapter!!.headerItems
        // Walking backwards keeps the indices valid while removing, so adjacent contact notices
        // are all dropped.
        for (index in items.indices.reversed()) {
            if (items[index].type == NoticeType.CONTACT_PERMISSION) {
                items.removeAt(index)
            }
        }
        adapter!!.refreshItems()
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Asks once for a position for the view model through ViewModelPositionListener, and does
     * nothing when LOCATION_SEARCH_WITH_POSITION is off. Called on resume and after permissions
     * are granted.
     */
    fun requestCurrentLocation() {
        if (!MainConfig.instance.getBoolean(
                "LOCATION_SEARCH_WITH_POSITION",
                true
            )
        ) {
            return
        }
        val klocationService = LocationServiceFactory.getLocationService(requireContext())

        klocationService.requestLocation(LocationTracker(ViewModelPositionListener()).apply {
            lastUpdate = 10000
        })
    }

    final override fun onPause() {
        super.onPause()

        AppUtils.hideKeyboard(requireContext(), screenView)
        // Stops a current-position lookup still running when the screen leaves the foreground.
        positionResolver?.cancel()
    }

    final override fun onStart() {
        super.onStart()
        if (inputInActionBar) {
            setInputMode(true)
        }
        AppUtils.runOnUiThread(ListScrollRunnable(1, this))

        if (inputEditText!!.isEnabled()) {
            AppUtils.showKeyboard(inputEditText!!)
        }

        // Live positions for the adapter's distances need LOCATION_DIRECTION_SHOW and coarse
        // permission. Any earlier request is cancelled and its id released before binding again,
        // so repeated starts don't stack requests.
        if (MainConfig.instance.getBoolean("LOCATION_DIRECTION_SHOW", false)
            && locationPermissionChecker!!.isCoarseLocationGranted
        ) {
            if (locationRequest != null) {
                val klocationService = LocationServiceFactory.getLocationService(requireContext())

                klocationService.cancelRequest(locationRequest)
                klocationService.release(locationRequestId)
            }

            val klocationService = LocationServiceFactory.getLocationService(requireContext())

            locationRequestId = klocationService.bind()

            locationRequest = LocationTracker(GeoPositionListener()).apply {
                updateCount = 30000
            }

            // The live request is not started here: LastLocationCallback first shows the last
            // known point, then starts locationRequest.
            lastLocationTask = klocationService.getLastLocation(LastLocationCallback(this@LocationSearchFragment, klocationService))
        }
    }

    /**
     * Mirrors onStart: gives the title back to the action bar, stops the last-location lookup and
     * the live request, and releases the bound id.
     */
    final override fun onStop() {
        super.onStop()
        if (inputInActionBar) {
            setInputMode(false)
        }
        lastLocationTask?.cancel()
        if (locationRequest != null) {
            val klocationService = LocationServiceFactory.getLocationService(requireContext())

            klocationService.cancelRequest(locationRequest)
            klocationService.release(locationRequestId)
        }
    }

    /**
     * invoked when the user selects a location from the list.
     * In some cases this is the end of the search and the location is returned immediately,
     * in other cases the user might need to refine the query with this location.
     */
    /** The owner of the searches that the screen starts itself (speech input, SearchCallbacks). */
    val lifecycleOwner: LifecycleOwner get() = this

    /** Puts [text] (recognised speech) into the search input, which starts the search. */
    suspend fun nativeSearch(text: String) {
        // setText fires the text watchers, which run the search; the cursor then moves to the end.
        inputEditText?.setText(text)
        inputEditText?.setSelection(text.length)
    }

    /**
     * Cases are checked in order. A location to refine opens LocationVerifyFragment, whose answer
     * returns through locSearchInternal. A plain location requested under stationFinderLocation
     * goes to StationFinderAction. A type 98 location without all location permissions only shows
     * a snackbar. Anything else is reported to MapLocationListener, the screen is left and the
     * result dispatched.
     */
    fun selectLocation(location: Location) {
        if (!location.isToRefine && location.type != 98) {
            // if requested in stationFinder, go there
            if ("stationFinderLocation" == resultCallback!!.requestKey) {
                async(viewLifecycleOwner, StationFinderAction(this, location))

                return
            }
        } else if (location.isToRefine) {
            // Returning here keeps the search open until the refined location comes back.
            LocationVerifyFragment.show(getNavController(), location, LocationSearchCallback("locSearchInternal", null), 0, searchConfiguration!!.refineOptions)
            return
        }

        if (!locationPermissionChecker!!.areAllPermissionsGranted() && location.type == 98) {
            PermissionSnackbarUtils.showLocationPermissionSnackbar(screenView, requireContext())

            return
        }

        // resultId falls back to 0 when the callback has none.
        MapLocationListener(this).onLocationSelected(location, resultCallback!!.resultId ?: 0)
        getNavController().goBack()
        finishWithResult(location, false)
    }

    /**
     * Packs the callback's result id, the cancel flag and, only when given, the location into a
     * bundle, then dispatches it under the callback's request key. The caller tells a cancel from
     * an empty result by the flag.
     */
    fun finishWithResult(location: Location?, wasCanceled: Boolean) {
        val resultBundle = Bundle()
        resultBundle.putSerializable("LocationSearch.ResultId", resultCallback!!.resultId)
        resultBundle.putBoolean("LocationSearch.Canceled", wasCanceled)
        if (location != null) {
            resultBundle.putLocation("LocationSearch.ResultLocation", location)
        }
        FragmentResultManager.dispatchResult(resultBundle, resultCallback!!.requestKey)
    }

    inner class HideKeyboardOnTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            AppUtils.hideKeyboard(requireContext(), screenView)
            // Returning false leaves the touch to the list, so scrolling still works; the keyboard
            // is just hidden first.
            return false
        }
    }

    inner class QueryTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Runs SearchQueryHandler on every change, then stores the query in the adapter.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val query = s.toString()

            SearchQueryHandler(this@LocationSearchFragment)(query)
            adapter!!.searchQuery = query
        }

        override fun afterTextChanged(s: Editable) {}
    }

    inner class ListRefreshTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Each text change posts a scroll to the top, so new results are seen from the first
            // one.
            AppUtils.runOnUiThread(ListScrollRunnable(1, this@LocationSearchFragment))
        }

        override fun afterTextChanged(s: Editable) {}
    }

    inner class SubmitEditorActionListener : TextView.OnEditorActionListener {
        /**
         * The keyboard is hidden for any action, and true is always returned, so the action is
         * consumed even when free text is off.
         */
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            AppUtils.hideKeyboard(requireContext(), screenView)

            if (searchConfiguration!!.allowFreeText) {
                // A null event means the keyboard's action button; a hardware key counts only when
                // it is Enter.
                if (event == null || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val location: Location?

                    val query = inputEditText!!.text.toString()

                    if (query.isNotEmpty()) {
                        // same location as typed, marked to be refined
                        val created = Location(query, 0)
                        // Location(query, 0) gives only a name and type 0. The full constructor
                        // copies every field, with the ninth argument true and the last argument
                        // null.
                        location = Location(
                            created.name, created.type, created.geoPoint, created.altitude, created.stationNumber,
                            created.provider, created.distance, created.remoteId, true, created.icon,
                            created.iconResource, created.productMask, created.wasCurrentPosition,
                            created.accuracyInMeters, created.infotexts, created.interAppUrl, created.websiteURL,
                            created.dataGrids, created.messages, created.mainMast, created.isMapSelectable,
                            created.tariff, created.extCont, created.description, created.contentStyle,
                            created.mapDisplayMode, created.mapMarkerContentStyleTemplateId, created.isFavorable,
                            created.isRetained, created.products, created.childLocations, created.floorInfo, null
                        )
                    } else {
                        // An empty query returns no location but is not reported as cancelled: the
                        // bundle then has Canceled false and no ResultLocation.
                        location = null
                    }

                    finishWithResult(location, false)
                    this@LocationSearchFragment.getNavController().goBack()
                }
            }

            return true
        }
    }

    inner class ClearClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Clearing goes through the text watchers, so the search restarts with an empty query.
            inputEditText!!.setText("")
        }
    }

    inner class GeoPositionListener : PositioningListener {
        override fun onError(error: PositioningListener.PositioningError) {}
        override fun onLocationFound(pos: GeoPositioning) {
            // A live fix supersedes the pending last-known lookup; the adapter update is posted to
            // the UI thread.
            lastLocationTask?.cancel()
            val t = adapter!!
            val point = pos.point
            AppUtils.runOnUiThread(PositionUpdateRunnable(t, point))
        }

        override fun onTimeout() {}
    }

    inner class CurrentPositionCallback : LocationSearchAdapter.OnCurrentPositionRequestListener {
        /**
         * Only coarse location is needed here; without it the user just sees the permission
         * snackbar. A running resolver is cancelled, so at most one exists. Its result reaches
         * selectLocation through CurrentPositionListener.
         */
        override fun onCurrentPositionRequested(flags: Int) {
            if (!locationPermissionChecker!!.isCoarseLocationGranted) {
                PermissionSnackbarUtils.showLocationPermissionSnackbar(
                    screenView,
                    requireContext()
                )
                return
            }

            positionResolver?.cancel()

            positionResolver = CurrentPositionResolver(
                requireActivity(),
                permissionsRequest,
                null,
                CurrentPositionListener(
                    this,
                    flags
                ),
                0
            )
                .setShowErrorDialog(true)
                .setShowWaitDialog(false)
                .also { it.startOnNewThread() }

        }
    }

    /**
     * An empty map counts as all granted, because the loop never clears the flag. The resolver is
     * told of every result, granted or not.
     */
    final override fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        var allGranted = true
        for (value in permissionResult.values) {
            if (!value) {
                allGranted = false
                break
            }
        }

        if (allGranted) {
            requestCurrentLocation()
        }

        positionResolver?.onPermissionStateChange(permissionResult)
    }

    init {
        // The stations around the device position, one of which is picked (NearbyLocationListener).
        addSimpleMenuAction(R.string.haf_nearby_stations, R.drawable.haf_loc_station, 0) {
            // Registered at construction. The chosen stop comes back under NEARBY_RESULT_KEY,
            // which onAttach listens to.
            getNavController().show(NearbyStopsFragment.forResult(NEARBY_RESULT_KEY), 7)
        }
    }

    /** The app's usage tracking, which learns where a pick ended the search's use (MapLocationListener). */
    fun getTracker(): Tracker = TrackerHolder.tracker ?: Tracker(requireContext()).also { TrackerHolder.tracker = it }

    companion object {
        const val ZERO = 0
        /**
         * Shared between the nearby menu action and the listener registered in onAttach.
         */
        const val NEARBY_RESULT_KEY = "LocationSearchScreen.nearbyLocation"

        /** The camera's text input, once the camera may be used. */
        fun openCamera(screen: LocationSearchFragment) {
            screen.getNavController().show(CameraTextInputScreen(), 7)
        }

    }

    /** A location that came back refined is picked as it is: it is not sent to be refined again. */
    object Converter : ResultHolder.Converter {
        override fun convert(location: Location): Location = if (location.isToRefine) location.copy(isToRefine = false) else location
    }

    /** Collects the locations handed to it into [target], each through [converter]; [result] is the last one. */
    class ResultHolder(private val target: MutableList<Location>, private val converter: Converter) {
        fun interface Converter {
            fun convert(location: Location): Location
        }

        var result: Location? = null
            private set

        /**
         * Each location is converted first. The converted one is both appended to target and kept
         * as result, so result always equals the last element added.
         */
        fun add(location: Location) {
            result = converter.convert(location).also { target.add(it) }
        }
    }

    /** Hands a location that came back to [holder]; [onSent] runs once it is collected. */
    class ResultSender(context: Context, private val holder: ResultHolder, private val onSent: Runnable?) {
        fun send(location: Location?, resultId: Int) {
            // A null location is ignored, and onSent does not run.
            location ?: return
            holder.add(location)
            onSent?.run()
        }
    }

    inner class ViewModelPositionListener : PositioningListener {
        /**
         * Errors and timeouts are ignored, so the view model keeps whatever position it had.
         */
        override fun onLocationFound(pos: GeoPositioning) {
            viewModel!!.setCurrentPosition(pos)
        }

        override fun onError(error: PositioningListener.PositioningError) {}

        override fun onTimeout() {}

    }

    /** Once the user answered the location permission request, positions can be used. */
    inner class LocationPermissionResultListener : PermissionRequestFlow.ResultListener {
        override fun onPermissionResult(allGranted: Boolean) {
            if (allGranted) {
                requestCurrentLocation()
            }
        }
    }

    /** The resolved current position is picked like any result. */
    inner class CurrentPositionListener(val callback: CurrentPositionCallback, val flags: Int) : OnLocationSelectedListener {
        override fun onLocationSelected(location: Location?, requestTag: Int) {
            // A null location selects nothing.
            location?.let { selectLocation(it) }
        }
    }
}

/** Back leaves the search without a location: the caller is told it was cancelled. */
class LocationSearchScreenCallback(private val host: LocationSearchFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        host.finishWithResult(null, true)
        // Not handled here, so the screen is closed.
        return false
    }
}

/** Text read by the camera comes back under the request key and is searched for. */
class LocationCameraInputListener(private val host: LocationSearchFragment) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, requestKey: String) {
        // The text is stored under a key equal to the request key. Setting it runs the search
        // through the text watchers, and a missing string changes nothing.
        result.getString(requestKey)?.let { host.inputEditText?.setText(it) }
    }
}

class LoadingObserver(private val host: LocationSearchFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no space.
        host.loadingView?.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** Shows the view model's messages as a toast of the given [duration]. */
class SearchEventObserver(private val host: LocationSearchFragment, private val duration: Int) : Observer<CharSequence> {
    override fun onChanged(value: CharSequence) {
        // Built with duration 1, which is Toast.LENGTH_LONG.
        Toast.makeText(host.requireContext(), value, duration).show()
    }
}

/** Starts the speech input; [kind] 1 is the location search's voice button, the only kind. */
class VoiceSearchClickListener(private val host: LocationSearchFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The contract takes no input, hence null; the recognised text comes back to the
        // SearchCallbacks registered in onAttach.
        host.permissionLauncher?.launch(null)
    }
}

/** Scrolls the result list to its top; [kind] 1 is the location search, the only kind. */
class ListScrollRunnable(private val kind: Int, private val host: LocationSearchFragment) : Runnable {
    override fun run() {
        // Does nothing before the screen view exists or when the list is missing.
        host.screenView?.findViewById<RecyclerView>(R.id.list_location_results)?.scrollToPosition(0)
    }
}

/** The start is set and the target is wanted: the current position is offered as the target. */
class TargetSetAction(private val host: LocationSearchFragment) : () -> Unit {
    override fun invoke() {
        // Goes through selectLocation, so without all location permissions only the snackbar
        // appears.
        host.selectLocation(Location(host.getString(R.string.haf_current_position), 98))
    }
}

/** Asks for the contacts permission, so contacts can be found too. */
class ContactPermissionAction(private val host: LocationSearchFragment) : () -> Unit {
    override fun invoke() {
        host.permissionsRequest.launch(arrayOf(Manifest.permission.READ_CONTACTS))
    }
}

/**
 * Shows the distances from the last known position at once, then keeps them up to date with the
 * screen's live position request.
 */
class LastLocationCallback(private val host: LocationSearchFragment, private val service: LocationService) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning?) {
        // A null last position leaves the adapter unchanged, but the live request still starts.
        if (positioning != null) {
            host.adapter?.currentPosition = positioning.point
        }
        host.locationRequest?.let { service.requestLocation(it) }
    }
}

/**
 * The station finder needs a station: a picked station is returned as it is, for any other
 * location the nearest station is looked up.
 */
class StationFinderAction(private val host: LocationSearchFragment, private val location: Location) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A type 1 location is returned unchanged. Any other is searched with maxLocations 1, so
        // at most the first hit is used, and a failed or empty search yields null.
        val station = if (location.type == 1) location else {
            val params = TalnolorLocationRequestParams().apply {
                this.location = location
                locatingType = 2
                maxLocations = 1
            }
            createLocationRepository(host.requireContext()).search(params).getOrNull()?.firstOrNull()
        }
        // The result is reported as cancelled exactly when no station was found.
        host.getNavController().goBack()
        host.finishWithResult(station, station == null)
    }
}
