/*
 * Builds the taxi booking screen: a date picker tied to the view model's date holder, start and
 * destination fields, an embedded map preview, ride details, and a Book button that opens the
 * found external link. All view state comes from ExternalLinkTaxiBookingViewModel LiveData
 * observed with the view lifecycle, so the observers end with the view. Each change of
 * conReqParams goes to ConnectionRequestActions, whose callback is the view model's
 * ConnectionRequestListener. onStart may start a one-time current position lookup when the
 * arguments ask for it, and permission results are passed to that lookup.
 */
package de.talnolor.tariff.xbook.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import talnolor.AnyInputClickListener
import talnolor.ConnectionInfoBinder
import talnolor.BaseScreenFragment
import talnolor.TalnolorDateTime
import talnolor.ConnectionRequestActions
import talnolor.DateTimePicker
import talnolor.ViewNavigationProviders
import talnolor.NavigationHost
import talnolor.ViewNavigation
import talnolor.OpenInputClickListener
import talnolor.PositionCallback
import talnolor.RouteSection
import talnolor.DepartureDateFormat

class TaxiBookingFragment : BaseScreenFragment() {

    internal var dateTimeInput: DateTimePicker? = null

    private var positionRequester: CurrentPositionResolver? = null

    internal var mapViewModel: MapViewModel? = null

    /**
     * Lazy, so requireActivity and the view model are touched only on first use, which is the
     * conReqParams observer after the fragment is attached.
     */
    internal val positionSearchHelper = lazy {
         ConnectionRequestActions(
            this,
            MainConfig.InputMode.ANY_INPUT,
            requireActivity(),
            ViewNavigationProviders.provideTalnolorViewNavigation(this),
            viewModel.value.conReqParams
        ) .apply { callback = viewModel.value.ConnectionRequestListener()  }
    }

    /**
     * Scoped to this fragment, so its state outlives a rebuilt view but not the fragment.
     */
    internal val viewModel = lazy { ViewModelProvider(this)[ExternalLinkTaxiBookingViewModel::class.java] }

    internal var resultHolder :  RouteSection? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Opened from the map's taxi button, over the map.
        isSubscreen = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.haf_screen_taxibooking, container, false)

        val tripRequestFactory = DepartureDateFormat()

        val dateTimePickerBuilder = DateTimePicker.Builder(requireContext()).setFragment(this)
        // The picker gets the view model's dateTimeData, the same holder the search reads its date
        // from; requestNow and nowMode are set again on the created picker.
        dateTimeInput = dateTimePickerBuilder
            .setRequestNow(true)
            .setDateData(viewModel.value.dateTimeData)
            .setDateFormatter(tripRequestFactory)
            .create().apply {
                requestNow = true
                nowMode = false
            }

        // input start
        val startInput = rootView.findViewById<TextView>(R.id.text_input_start)?.apply {
            setOnClickListener(OpenInputClickListener(this@TaxiBookingFragment, 1))
        }

        // input destination
        val destinationInput = rootView.findViewById<TextView>(R.id.text_input_destination)?.apply {
                setOnClickListener(AnyInputClickListener(2, this@TaxiBookingFragment))
        }

        rootView.findViewById<ViewGroup>(R.id.map_preview_container)?.let {
            // Hides the preview map and all its children from accessibility services.
            ViewCompat.setImportantForAccessibility(it, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            // A new MapScreen is made each time the view is built, and it replaces whatever
            // fragment is already in the container.
            val mapFragment = MapScreen()
            mapFragment.arguments = Bundle().apply {
                putString("de.talnolor.map.ARG_CONFIG_NAME", "preview")
                putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", null)
                putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", 0)
                putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", true)
                putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", true)
            }

            // The map view model is taken for the activity and this map fragment, and touch is
            // switched on for the preview.
            mapViewModel = MapViewModel.forScreen(requireActivity(), mapFragment, null).apply {
                MapLiveDataUtils.updateValue(touchEnabledLiveData, true)
            }

            childFragmentManager.commit {
                setReorderingAllowed(true)
                replace(R.id.map_preview_container, mapFragment)
            }
        }

        // A null link or a missing request sets both texts to null, which clears the fields.
        viewModel.value.externalLink.observe(viewLifecycleOwner) {
            startInput?.text = it?.requestParams?.startLocation?.name
            destinationInput?.text = it?.requestParams?.targetLocation?.name
        }
        // The found ride's ends, length and time, its route on the map and its departure as the date.
        viewModel.value.externalLink.observe(viewLifecycleOwner) { it?.let(ConnectionInfoBinder(this, startInput, destinationInput, rootView)) }
        // These three views follow hasConnection, that is, whether the current link carries a
        // connection.
        bindVisibility(rootView.findViewById(R.id.text_connection_duration), viewModel.value.hasConnection)
        bindVisibility(rootView.findViewById(R.id.text_connection_distance), viewModel.value.hasConnection)
        bindVisibility(rootView.findViewById(R.id.layout_background_connection_travel_infos), viewModel.value.hasConnection)

        viewModel.value.tariff.observe(viewLifecycleOwner) {
                rootView.findViewById<ViewGroup?>(R.id.layout_ticket_info_container)?.apply {
                    // Whether the box shows depends on detailsText, but the text put in it is
                    // descriptionText.
                    if (it?.detailsText != null) {
                        visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.text_ticket_info).text = it?.descriptionText
                    } else {
                        visibility = View.GONE
                    }
                }
        }

        rootView.findViewById<Button>(R.id.button_book).apply {
            setOnClickListener {
                viewModel.value.externalLink.value?.let {
                    (requireActivity() as NavigationHost).viewNavigation.let {
                        viewModel.value.callExternalLink(requireActivity(), it)
                    }
                }
            }
            // Enabled only while the current link has a connection.
            BindingUtils.bindEnabled(this, viewLifecycleOwner, viewModel.value.hasConnection)
        }

        // Not cancelable, so the user cannot close it during a search; it shows and hides as
        // loadingConnection changes.
        val progressDialog = AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setView(ProgressBar(requireContext()))
            .create()
        viewModel.value.loadingConnection.observe(viewLifecycleOwner) {
            if (it == true) progressDialog.show() else progressDialog.hide() }
        // Dismissed when the view is destroyed, so the dialog window does not outlive the view.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) progressDialog.dismiss() })

        viewModel.value.errorLoadingConnection.observeEvent(viewLifecycleOwner) {
            // The event value is a string resource id sent by the view model.
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        // +++ start watch for search request +++
        viewModel.value.conReqParams.liveData.observe(viewLifecycleOwner) {
            // Null values are skipped; the first non-null request creates positionSearchHelper.
            it?.let { positionSearchHelper.value.prepareConnectionRequest(it) }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { }

    override fun onStart() {
        super.onStart()
        // Redraws the picker each time the fragment starts.
        dateTimeInput?.refreshUi()

        arguments?.let{
            if(it.getBoolean("useCurrentPosition")) {
                val locationCallback = PositionCallback(this)
                // Any earlier lookup is cancelled before a new one starts on its own thread.
                positionRequester?.cancel()
                positionRequester = CurrentPositionResolver(requireActivity(), permissionsRequest, null, locationCallback, 100).also {
                    it.startOnNewThread()
                }
                // Sets the departure to five minutes after the time built by TalnolorDateTime(0).
                dateTimeInput?.setDate(
                    TalnolorDateTime(0).also { calendarTime ->
                        calendarTime.addMinutes(5)
                    }
                )
                // Removing the flag makes the lookup and the date reset run once, not on every
                // later onStart.
                it.remove("useCurrentPosition")
            }
        }
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        // Passes permission results on only while the position is looked up. Without one, the
        // result is ignored.
        positionRequester?.let {
            it.onPermissionStateChange(result)
        }
    }
}
