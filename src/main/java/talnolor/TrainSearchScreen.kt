/*
 * Screen where the user enters a train search. onAttach restores or builds a JourneySearchRequest,
 * onCreateView inflates and caches the view tree once, and updateViews copies the request into the
 * widgets on every resume. search starts a BaseStationInput on a background thread. Its
 * ResultListener either shows an error toast or opens TrainSearchResultScreen with the serialized
 * request. A new search, and also onStop, set cancelled on the previous request. Which optional
 * rows appear is fixed at construction from MainConfig flags.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType

class TrainSearchScreen : BaseScreenFragment(), ContextualTitle {
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // Arguments carry the request serialized as a string under ARG_REQUEST_PARAMS. If there
        // are no arguments, or requestParams is still null afterwards, the default below is used.
        val args = arguments
        if (args != null) {
            requestParams = Request.deserializeAs(JourneySearchRequest::class.java, args.getString("ARG_REQUEST_PARAMS", null))
        }
        // Builds the default request: the date is now, useDateNow is false and useTimeNow is true.
        // updateViews later inverts these flags, so the date box shows checked and the time box
        // unchecked. The product bit mask comes from an integer resource and is converted to the
        // product set string.
        if (requestParams == null) {
            requestParams = JourneySearchRequest()
            requestParams!!.setDateInternal(TalnolorDateTime(), false)
            requestParams!!.useDateNow = false
            requestParams!!.useTimeNow = true
            val products = requireContext().resources.getInteger(R.integer.haf_default_trainsearch_request_product_bits)
            requestParams!!.setProductSetString(TalnolorProductsUtils.getProductSetAsString(products))
        }
        
        setTitle(R.string.haf_nav_title_trainsearch)
        titleSet = true
        
        // Register the result listener for the train search request
        FragmentResultManager.registerListener("trainsearchRequest", this, TrainSearchResultListener(this))
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view tree is inflated only once and kept in rootView. The field lookups and
        // visibility setup run only on that first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_trainsearch_request, container, false) as ViewGroup
            
            startView = rootView!!.findViewById(R.id.trainsearch_input_start) as TextView
            stopView = rootView!!.findViewById(R.id.trainsearch_input_stop) as TextView
            clearStopButton = rootView!!.findViewById(R.id.trainsearch_button_clear_stop) as ImageButton
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_stop), stopVisible)
            dateCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_date) as CheckBox
            dateButton = rootView!!.findViewById(R.id.button_date) as DateTimeButton
            dateButton!!.setOnClickListener(DateClickListener())
            ViewUtils.setVisible(dateCheckBox, dateVisible)
            ViewUtils.setVisible(dateButton, dateVisible)
            timeCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_time) as CheckBox
            timeButton = rootView!!.findViewById(R.id.button_time) as DateTimeButton
            timeButton!!.setOnClickListener(TimeClickListener())
            ViewUtils.setVisible(timeCheckBox, timeVisible)
            ViewUtils.setVisible(timeButton, timeVisible)
            timeNowView = rootView!!.findViewById(R.id.trainsearch_button_time_now) as TextView
            // The time-now button needs both the date and the time rows. The separator needs at
            // least one of them plus a configured country filter.
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_button_time_now), dateVisible && timeVisible)
            ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_separator_date_time), (dateVisible || timeVisible) && uicFilter != null)
            countryCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_country) as CheckBox
            ViewUtils.setVisible(countryCheckBox, uicFilter != null)
            searchButton = rootView!!.findViewById(R.id.trainsearch_button_search) as OnlineOfflineSearchButton
        } else {
            // Detaches the cached tree from its previous parent, because an Android view can have
            // only one parent and could not be added to the new container otherwise.
            ViewUtils.stripFromParent(rootView)
        }
        
        // The watcher is created once and removed before it is added, so repeated onCreateView
        // calls on the same startView do not stack duplicate watchers.
        if (textWatcher == null) {
            textWatcher = StopTextWatcher(this)
        }
        startView!!.removeTextChangedListener(textWatcher)
        startView!!.addTextChangedListener(textWatcher)
        // Click listeners are reattached on every call. setOnClickListener replaces the previous
        // listener, so nothing accumulates.
        if (stopView != null) {
            stopView!!.setOnClickListener(StopClickListener(this, 1))
        }
        if (clearStopButton != null) {
            clearStopButton!!.setOnClickListener(ClearStopClickListener(this, 0))
        }
        if (dateCheckBox != null) {
            dateCheckBox!!.setOnClickListener(DateCheckListener(this, 0))
        }
        if (timeCheckBox != null) {
            timeCheckBox!!.setOnClickListener(TimeCheckListener(this))
        }
        if (timeNowView != null) {
            timeNowView!!.setOnClickListener(TimeNowClickListener(this))
        }
        if (countryCheckBox != null) {
            countryCheckBox!!.setOnClickListener(CountryCheckListener(this))
        }
        if (searchButton != null) {
            // The button supplies the offline flag, which is passed straight to search.
            searchButton!!.setOnSearchListener { search(it) }
        }
        
        return rootView!!
    }

    /**
     * Refreshes every widget from requestParams each time the screen becomes active again.
     */
    override fun onResume() {
        super.onResume()
        updateViews()
    }

    /**
     * This only flags the running request; the background thread is not interrupted here.
     */
    override fun onStop() {
        super.onStop()
        if (searchRequest != null) {
            searchRequest!!.cancelled = true
        }
    }

    /**
     * Requires that onCreateView has run, because startView is dereferenced with !!. Empty start
     * text shows an incomplete-input toast and starts nothing. Otherwise any earlier request is
     * flagged cancelled, and a new BaseStationInput built from requestParams runs on a fresh
     * thread with a ResultListener that carries the offline flag.
     */
    fun search(offline: Boolean) {
        if (TextUtils.isEmpty(startView!!.text)) {
            UiUtils.showToast(requireContext(), getString(R.string.haf_incomplete_input), Toast.LENGTH_LONG)
        } else {
            searchRequest?.cancelled = true
            searchRequest = BaseStationInput(requireActivity(), this, getNavController(), permissionsRequest, requestParams, ResultListener(requireContext(), getNavController(), offline))
            Thread(searchRequest).start()
        }
    }

    /**
     * Precondition: onCreateView has run and requestParams is set, because startView, both check
     * boxes and requestParams are dereferenced with !!. The check boxes show the inverse of the
     * use-now flags. For example, useTimeNow true leaves the time box unchecked and the time
     * button disabled.
     */
    fun updateViews() {
        startView!!.text = requestParams!!.input
        dateCheckBox!!.isChecked = !requestParams!!.useDateNow
        timeCheckBox!!.isChecked = !requestParams!!.useTimeNow
        // Without a stored date, both buttons show the current date and time.
        val cal = requestParams!!.date ?: TalnolorDateTime()
        if (dateButton != null) {
            dateButton!!.isEnabled = dateCheckBox!!.isChecked
            dateButton!!.setText(StringUtils.getNiceDate(requireContext(), cal, true, DateFormatType.SHORT))
            dateButton!!.contentDescription = getString(R.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(requireContext(), cal, false, DateFormatType.DESCRIPTION)
        }
        if (timeButton != null) {
            timeButton!!.isEnabled = timeCheckBox!!.isChecked
            val time = StringUtils.getNiceTime(requireContext(), cal)
            timeButton!!.setText(time)
            timeButton!!.contentDescription = getString(R.string.haf_descr_time_prefix) + " " + time
        }
        // Shows the name of requestParams.startLocation, or empty text when that location is null.
        ViewUtils.setText(stopView, if (requestParams!!.startLocation != null) requestParams!!.startLocation!!.name else "")
        // Checked only when a country filter is configured and a target location is set.
        if (countryCheckBox != null) {
            countryCheckBox!!.isChecked = uicFilter != null && requestParams!!.targetLocation != null
        }
    }
    
    /**
     * Opens TimeAdjustDialog seeded with the request date, or with the current time if none is
     * set. The picked value goes to DatePickedListener.
     */
    private inner class DateClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            TimeAdjustDialog(view.context, DatePickedListener(this@TrainSearchScreen), requestParams!!.date ?: TalnolorDateTime()).show()
        }
    }
    
    /**
     * Passes requestParams.date unchanged, so the dialog may receive null.
     */
    private inner class TimeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            DateTimePickerDialog(view.context, TimePickedListener(this@TrainSearchScreen), requestParams!!.date, true).show()
        }
    }
    
    /**
     * Callback for BaseStationInput. It holds its own context and navigator rather than the
     * fragment, plus the offline flag chosen when the search started.
     */
    class ResultListener(private val context: Context, navigator: ViewNavigation, private val offline: Boolean) : BaseStationInput.Callback {

        private val navigator: ViewNavigation = navigator
        
        /**
         * A toast appears only when the formatter returns a non-empty message.
         */
        override fun onFailed(request: Request, code: InputError, location: Location?) {
            val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, code, location)
            if (!TextUtils.isEmpty(errorMessage)) {
                UiUtils.showToast(context, errorMessage, Toast.LENGTH_LONG)
            }
        }

        /**
         * Casts the request to JourneySearchRequest, which throws ClassCastException for any other
         * type. The result screen gets the serialized request under request_params together with
         * the offline flag.
         */
        override fun onValid(request: Request) {
            val resultScreen = TrainSearchResultScreen()
            val args = Bundle()
            args.putString("request_params", (request as JourneySearchRequest).serialize2(0))
            args.putBoolean("offline", offline)
            resultScreen.arguments = args
            navigator.show(resultScreen, 7)
        }
    }
    
    // Constants and fields
    private val stopVisible = MainConfig.instance.getBoolean("TRAINSEARCH_STOP_VISIBLE", false)
    /**
     * The row visibility flags default to false and are read once per fragment instance, at
     * construction, before onAttach and onCreateView use them.
     */
    private val dateVisible = MainConfig.instance.getBoolean("TRAINSEARCH_DATE_VISIBLE", false)
    private val timeVisible = MainConfig.instance.getBoolean("TRAINSEARCH_TIME_VISIBLE", false)
    /**
     * Non-null only when the configured UIC filter string is non-empty and
     * TRAINSEARCH_COUNTRY_VISIBLE is true. While it is null, the country check box and the
     * separator stay hidden and the country box stays unchecked.
     */
    val uicFilter = MainConfig.instance.getString("TRAINSEARCH_UIC_FILTER", "").let { uic ->
        if (uic.isNotEmpty() && MainConfig.instance.getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false)) uic else null
    }
    
    /**
     * These view references stay null until the first onCreateView. After that they are kept
     * together with rootView across view recreation.
     */
    private var startView: TextView? = null
    private var stopView: TextView? = null
    private var clearStopButton: ImageButton? = null
    private var dateCheckBox: CheckBox? = null
    private var dateButton: DateTimeButton? = null
    private var timeCheckBox: CheckBox? = null
    private var timeButton: DateTimeButton? = null
    private var countryCheckBox: CheckBox? = null
    private var searchButton: OnlineOfflineSearchButton? = null
    private var timeNowView: TextView? = null
    
    /**
     * Assigned in onAttach. updateViews, search and the date click listener dereference it with
     * !!, so it must be set before they run.
     */
    var requestParams: JourneySearchRequest? = null
    private var textWatcher: StopTextWatcher? = null
    /**
     * The last search started, kept so that a newer search or onStop can flag it cancelled.
     */
    private var searchRequest: BaseStationInput? = null
    override var titleSet = false
    
    /**
     * The cached root. It is inflated once and reused by every later onCreateView.
     */
    private var rootView: ViewGroup? = null
    
    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
