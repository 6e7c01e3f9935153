/*
 * Shows a station board as a tabbed pager of departure, arrival and station-info pages, with a
 * location header, a product filter bar and an options overlay. onAttach gets the shared
 * LocationDetailsViewModel, builds the tab list and a kind-to-index map from the ARG_TABS
 * argument, and picks the initial tab. onCreateView then inflates the layout, hands the tabs to
 * TabbedViewPagerHelper and binds the views to the view model's LiveData. The view model holds the
 * shared state: tab selection writes filterTypeLive, and both the overlay and the filter bar
 * report selections to it. The selected page index is kept across view recreation.
 */
package talnolor

import androidx.lifecycle.map
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.JourneyDirectionView
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.ui.view.TabbedViewPagerHelper
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.isItTrue
import java.util.Hashtable

open class StationTableFragment2 : BaseScreenFragment() {

    /**
     * Set only when showOptionsMenu is true; onCreateView observes the loading state only if this
     * is non-null.
     */
    var optionsAction: SimpleMenuAction? = null
    var overviewOptions: StationTableOverviewOptions? = null
    lateinit var tabHelper: TabbedViewPagerHelper

    @JvmField
    var productFilterBar: ProductFilterBar? = null

    lateinit var viewModel: LocationDetailsViewModel
    lateinit var tabs: ArrayList<TabItem>

    /**
     * True when the product filter type config is "OVERLAY". Together with the PRODUCTS filter
     * mode, it turns on the overlay's product filter and reset button.
     */
    val showOverlayProductFilter =
        "OVERLAY".equals(MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE"))

    /**
     * Maps each built tab kind to its pager index. A kind that is absent here has no tab, and
     * InfoTabClickListener relies on that absence.
     */
    val tabPositions = Hashtable<LocationDetailsTab, Int>()
    /**
     * INVALID_POSITION (-1) means no page has been chosen yet, so onAttach applies the initial
     * tab. onDestroyView stores the current page here, so a recreated view returns to it instead.
     */
    var selectedTab: Int = ListView.INVALID_POSITION
    public var container: View? = null

    override fun createRequestInfo(): TrmRequestInfo {
        return TrmRequestInfo(
            TrmLocationHelper.fromName(requireArguments().getString("ARGS_TRM_NAME")),
            TrmLocationType.DEPARTURE,
            viewModel.startLocation
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This must run before the tab loop, because createResultFragment reads viewModel.
        viewModel = LocationDetailsViewModel.ViewModelProvider.get(requireActivity(), this)

        val stationTableOverviewOptions = requireArguments().getParcelable<LocationTabs>("ARG_TABS")!!

        // The tab list is rebuilt on every attach, with capacity for one tab per
        // LocationDetailsTab value.
        tabs = ArrayList(LocationDetailsTab.values().size)

        val requestParams = viewModel.requestParams
        // When on, the departure and arrival tabs use the fetcher and feeder titles, but only if
        // the request belongs to a journey.
        val needsFeeder = MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false) &&
            requestParams.journey != null

        // Tabs follow the order of tabKinds. For example, [ARRIVAL, INFO] maps ARRIVAL to 0 and
        // INFO to 1, and any kind not handled below is skipped.
        for (kind in stationTableOverviewOptions.tabKinds) {
            when (kind) {
                LocationDetailsTab.DEPARTURE -> {
                    val fragment = createResultFragment(requestParams, true)
                    tabPositions[LocationDetailsTab.DEPARTURE] = tabs.size
                    tabs.add(
                        TabItem(
                            "DEPARTURE",
                            if (needsFeeder) R.string.haf_title_stationtable_fetcher else R.string.haf_title_stationtable_dep,
                            0,
                            fragment
                        )
                    )
                }
                LocationDetailsTab.ARRIVAL -> {
                    val fragment = createResultFragment(requestParams, false)
                    tabPositions[LocationDetailsTab.ARRIVAL] = tabs.size
                    tabs.add(
                        TabItem(
                            "ARRIVAL",
                            if (needsFeeder) R.string.haf_title_stationtable_feeder else R.string.haf_title_stationtable_arr,
                            0,
                            fragment
                        )
                    )
                }
                LocationDetailsTab.INFO -> {
                    // The info page receives this fragment's own arguments object.
                    tabPositions[LocationDetailsTab.INFO] = tabs.size
                    tabs.add(
                        TabItem(
                            "INFO",
                            R.string.haf_title_station_info,
                            0,
                            StationInfoFragment().apply { arguments = this@StationTableFragment2.arguments }
                        )
                    )
                }
                else -> {}
            }
        }
        if (selectedTab < 0) {
            // The initial tab must be one of the kinds just built, otherwise the !! throws. This
            // is skipped when a page index was restored from a previous view.
            selectedTab = tabPositions[stationTableOverviewOptions.initialTab]!!
        }
        setScreenReady()

        // With a single tab there is no tab strip, so that tab's title becomes the screen title.
        addInitializer {
            if (tabs.size == 1) {
                setTitle(tabs[0].title)
            }
        }


        if (showOptionsMenu) {
            optionsAction = addSimpleMenuAction(
                R.string.haf_options,
                R.drawable.haf_action_stationtable_filter,
                0
            ) {
                // The menu action only reveals the overlay; hiding it goes through the overlay's
                // callbacks below.
                overviewOptions?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {

        val view = layoutInflater.inflate(R.layout.haf_screen_location_overview, viewGroup, false)

        container = view.findViewById(R.id.location_overview_container)

        tabHelper = TabbedViewPagerHelper(this).apply {
            smoothScroll = true
            setup(R.id.tabHost_view_stationtable, view, tabs)
            swipeEnabled = false
            viewPager?.setCurrentItem(this@StationTableFragment2.selectedTab, false)
            observeSelection(viewLifecycleOwner) {
                // The tag is passed to LocationDetailsTab.valueOf, so the TabItem tags must match
                // the enum names exactly, or this throws IllegalArgumentException.
                this@StationTableFragment2.selectedTab = it
                // The view model's tab picks the board that drives the header, products and options.
                viewModel.filterTypeLive.value = LocationDetailsTab.valueOf(tabs[it].tag)
            }
        }

        // Multiple tabs get the generic result title and a visible divider. A single tab uses its
        // own title and leaves the divider to the product filter binding further down.
        if (tabs.size == 1) {
            setTitle(tabs[0].title)
        } else {
            ViewUtils.setVisible(view.findViewById(R.id.divider_top_of_product_subitems), true)
            setTitle(R.string.haf_title_stationtable_result)
        }

        overviewOptions = view.findViewById(R.id.opts_overlay)
        if (overviewOptions != null) {

            viewModel.groupedEnabledLive.observe(viewLifecycleOwner) { overviewOptions?.setOptionGrouped(it) }
            viewModel.countdownEnabledLive.observe(viewLifecycleOwner) { overviewOptions?.setOptionCountdown(it) }

            // Closing the overlay from inside restores the title bar's menu button, but only when
            // the menu exists.
            overviewOptions!!.setCallback(object : StationTableOverviewOptions.Callback {
                override fun hideOptions() {
                    overviewOptions!!.setVisibility(View.GONE)
                    if (showOptionsMenu) {
                        MenuFragment.findMenuButton(requireView().findViewById(R.id.title_bar))
                            .apply { visibility = View.VISIBLE }
                    }
                }
            })


            overviewOptions!!.setCountdownVisibility(
                MainConfig.instance.getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true)
            )
            overviewOptions!!.setGroupVisibilty(
                MainConfig.instance.getBoolean("GROUPED_DEPARTURES", false)
            )

            // The menu button is hidden while the overlay is shown and restored when it hides, so
            // the two never appear at once.
            overviewOptions!!.setVisibilityCallback(object : StationTableOverviewOptions.VisibilityCallback {
                override fun onShown() {
                    if (showOptionsMenu) {
                        MenuFragment.findMenuButton(requireView().findViewById(R.id.title_bar))
                            .apply { visibility = View.GONE }
                    }
                }

                override fun onHidden() {
                    if (showOptionsMenu) {
                        MenuFragment.findMenuButton(requireView().findViewById(R.id.title_bar))
                            .apply { visibility = View.VISIBLE }
                    }
                }
            })
        }

        val locationHead = view.findViewById<LocationView>(R.id.root_location_head).apply {
            setOnClickListener(InfoTabClickListener())
        }
        // The header's visibility follows nonInfoHeader, and tapping it leads to station info.
        bindVisibility(locationHead, viewModel.nonInfoHeader)

        viewModel.headerLive.observe(viewLifecycleOwner) { locationHead.setViewModel(it) }
        viewModel.currentPosition.observe(viewLifecycleOwner) {
            locationHead.setCurrentPositionHidden(it == null)
        }

        viewModel.selectedFilterTypeLive.observe(viewLifecycleOwner) {
            // Any value that is not a FilterType counts as NONE. The options menu is invalidated
            // so its items reflect the new mode.
            val filterType = it as? StationTableContext.FilterType ?: StationTableContext.FilterType.NONE
            val isOverlayProducts = showOverlayProductFilter && filterType == StationTableContext.FilterType.PRODUCTS
            requireView().findViewById<StationTableOverviewOptions>(R.id.opts_overlay)?.apply {
                setFilterMode(filterType)
                setResetButtonVisibility(isOverlayProducts)
                setProductFilterVisibilty(isOverlayProducts)
            }
            activity?.invalidateOptionsMenu()
        }

        view.findViewById<OptionDescriptionView>(R.id.options_description)?.apply {
            this@StationTableFragment2.bindVisibility(this, viewModel.hasNoDescription)
            viewModel.descriptionText.observe(viewLifecycleOwner) { descriptionText ->
                setDescriptionText(descriptionText)
            }
        }

        // The layout must contain this bar, otherwise the !! throws.
        val productFilterBar = view.findViewById<ProductFilterBar>(R.id.check_products_filter)!!
        this.productFilterBar = productFilterBar
        val dividerTopOfProductFilters = view.findViewById<View>(R.id.divider_top_of_product_subitems)
        bindVisibility(productFilterBar, viewModel.hasProductFilter)
        // With one tab the divider is tied to the product filter, because the multi-tab branch
        // above forces it visible.
        if (tabs.size == 1) {
            bindVisibility(dividerTopOfProductFilters, viewModel.hasProductFilter)
        }
        overviewOptions!!.setProductFilterVisibilty(false)

        viewModel.productMaskLive.observe(viewLifecycleOwner, SwitchObserver2(this, 0))
        // The options apply to a board as loaded, so they wait while it loads.
        if (optionsAction != null) viewModel.isLoadingLive.map { !it }.observe(viewLifecycleOwner, ChangeListener3(0, this))
        viewModel.productSelectionLiveAlias.observe(viewLifecycleOwner) { overviewOptions?.setProductFilter(it) }
        productFilterBar.setStretchItems(true)
        // Seeds the bar with the current selection before listening, since the observer registered
        // just above only writes the overlay.
        if (viewModel.productSelectionLiveAlias
                .value != null
        ) productFilterBar.setSelectedProducts(viewModel.productSelectionLiveAlias.value as Int)

        // selection listener
        productFilterBar.setSelectionChangedListener(
            SelectionChangeListener(
                viewModel
            )
        )
        // The bar and the overlay each get their own listener on the same view model, so a change
        // in either one reaches the shared state.
        overviewOptions!!.setOnSelectionChangedListener(
            SelectionChangeListener(
                viewModel
            )
        )

        // header
        val journeyHead = view.findViewById<JourneyDirectionView>(R.id.journey_details_head)
        // The journey header appears only when the layout has it and is visible only for a request
        // with a destination journey.
        if (journeyHead != null) {
            val journey = viewModel.requestDestination
            ViewUtils.setVisible(journeyHead, journey != null)
            journeyHead.setJourney(journey, false)

            val context = requireContext()
            // The time text is built from the reference stop. Arrival only gives the arrival
            // string, departure only gives the departure string, and both are joined as "arrival,
            // departure". If both times are empty the pass-through text is used; without a
            // reference stop, null is passed.
            journeyHead.setDepArrTimes(viewModel.requestParams.referenceStop?.let { realtimeInfo ->
                val time = StringBuilder()
                val arrivalTime = StringUtils.getStopTime(context, realtimeInfo.arrivalTime, false)
                val departureTime = StringUtils.getStopTime(context, realtimeInfo.departureTime, false)
                if (arrivalTime.isNotEmpty()) {
                    time.append(context.getString(R.string.haf_stationtable_journey_arr_time, arrivalTime))
                }
                if (departureTime.isNotEmpty()) {
                    if (time.isNotEmpty()) {
                        time.append(", ")
                    }
                    time.append(context.getString(R.string.haf_stationtable_journey_dep_time, departureTime))
                }
                if (time.isEmpty()) {
                    time.append(context.getString(R.string.haf_stationtable_journey_pass_through))
                }
                time.toString()
            })
        }
        return view
    }


    /**
     * Listeners are detached while the view still exists, so the view's callbacks no longer hold
     * onto the view model after teardown.
     */
    override fun onDestroyView() {
        if (view != null) {
            (overviewOptions)?.setOnSelectionChangedListener(null)
            productFilterBar?.setSelectionChangedListener(null)
        }
        super.onDestroyView()
        // Saves the page after super so that the next onAttach skips the initial tab and the pager
        // restores this page.
        selectedTab = tabHelper.viewPager?.currentItem ?: ListView.INVALID_POSITION
    }


    // call once we are attached
    fun createResultFragment(requestParams: DepartureRequest, isDeparture: Boolean): StationTableResultScreen {
        val location = viewModel.startLocation
        val date = requestParams.date
        val isCountdown = (viewModel.countdownEnabledLive.value as Boolean?).isItTrue()
        val isGrouped = (viewModel.groupedEnabledLive.value as Boolean?).isItTrue()
        val offlineOnlyRequest = viewModel.offlineOnlyRequest

        val fragment = StationTableResultScreen()
        fragment.setArguments(
            StationTableResultScreen.RequestArguments.createArguments(
                isDeparture,
                location,
                date,
                isCountdown,
                isGrouped,
                offlineOnlyRequest
            )
        )
        // Copies the scope name argument into the child, and requireArguments succeeds here
        // because setArguments was just called.
        val scopeName = requireArguments().getString("ScopedViewModels.scopeName")
        fragment.requireArguments().putString("ScopedViewModels.scopeName", scopeName)
        return fragment
    }

    inner class InfoTabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // If this screen has an info tab, the pager jumps to it. Otherwise a new screen is
            // opened that shows only the info tab for the same request.
            val tabIndex = tabPositions[LocationDetailsTab.INFO]
            if (tabIndex != null) {
                tabHelper.viewPager?.setCurrentItem(tabIndex, false)
            } else {
                val tabs = LocationTabs(null, LocationDetailsTab.INFO)
                val nextScreenWith = StationTableScreenFactory.create(tabs, viewModel.requestParams, false, viewModel.offlineOnlyRequest)
                this@StationTableFragment2.getNavController().show(nextScreenWith, 7)
            }
        }
    }

    companion object {

        /**
         * The options menu exists when at least one of three settings is on. Because the countdown
         * switch defaults to true, a configuration that sets none of the three still shows the
         * menu.
         */
        val showOptionsMenu = MainConfig.instance
            .getBoolean("GROUPED_DEPARTURES", false) || MainConfig.instance
            .getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true) || "OVERLAY".equals(
            MainConfig.instance
                .getString("STATION_TABLE_PRODUCT_FILTER_TYPE")
        )

    }
}
