/*
 * Fills a navigation card from observed card data: a title, an optional following-journey block,
 * check-in and check-out rows for the previous and next sections, a list of the section's
 * navigation elements and a list of GIS messages. Views are looked up once in bindCardContent, and
 * an observer rewrites them on each new card data value. Tapping an element collapses the sliding
 * panel and zooms the map view model to the preview points that element covers. On resume, a
 * layout listener is attached when the scroll view and its content are both present.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.Text
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setContentDescription
import de.talnolor.utils.setText

/**
 * Fragment showing one card of the navigation, e.g. a stop list.
 * Clicking a stop zooms the map to its part of the section.
 */
class NavigateCardFragment : CardFragmentBase<NavigateCardData>() {
    /**
     * Must contain the view ids looked up in bindCardContent; a missing id leaves its field null,
     * and the safe calls below then skip that view.
     */
    override val layoutId: Int = R.layout.haf_navigate_swipe_card_walk

    /**
     * View references stay null until bindCardContent runs.
     */
    private var locationText: TextView? = null
    private var productIcon: ImageView? = null
    private var productName: ProductSignetView? = null
    private var followingJourneyGroup: View? = null
    private var departureTime: StopTimeView? = null
    private var checkinGroup: View? = null
    private var checkinIcon: ImageView? = null
    private var checkinText: TextView? = null
    private var checkoutGroup: View? = null
    private var checkoutIcon: ImageView? = null
    private var checkoutText: TextView? = null
    private var stopsHeader: TextView? = null
    private var stopsList: CustomListView? = null
    private var rtGisMessageList: CustomListView? = null
    private var changeDepartureView: View? = null

    /**
     * Created on first access from the hosting activity. That access throws if the fragment has no
     * activity or arguments, and throws IllegalArgumentException if the arguments lack the
     * MAP_VM_ARGS bundle.
     */
    private val mapViewModel: MapViewModel by lazy {
        val ctx = requireActivity()
        val args = requireArguments().getBundle("de.talnolor.arguments.MAP_VM_ARGS")
            ?: throw IllegalArgumentException("expected argument de.talnolor.arguments.MAP_VM_ARGS")
        MapViewModel.forScreen(ctx, this)
    }

    init {
        // track this fragment for memory leaks
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun getCardDataClass(): Class<NavigateCardData> {
        return NavigateCardData::class.java
    }

    /**
     * The observer is tied to viewLifecycleOwner, so this must run while the fragment's view
     * exists, and updates stop when that view is destroyed.
     */
    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)

        locationText = cardContent.findViewById(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById(R.id.image_product_icon)
        productName = cardContent.findViewById(R.id.text_product_name)
        followingJourneyGroup = cardContent.findViewById(R.id.group_navigate_following_journey)
        departureTime = cardContent.findViewById(R.id.text_navigate_card_departure)
        checkinGroup = cardContent.findViewById(R.id.group_navigate_checkin)
        checkinIcon = cardContent.findViewById(R.id.image_navigate_card_checkin)
        checkinText = cardContent.findViewById(R.id.text_navigate_card_checkin)
        checkoutGroup = cardContent.findViewById(R.id.group_navigate_checkout)
        checkoutIcon = cardContent.findViewById(R.id.image_navigate_card_checkout)
        checkoutText = cardContent.findViewById(R.id.text_navigate_card_checkout)
        stopsHeader = cardContent.findViewById(R.id.text_navigate_card_stops_head)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)
        rtGisMessageList = cardContent.findViewById(R.id.navigate_rt_gis_message_list)
        changeDepartureView = cardContent.findViewById(R.id.text_navigate_change_departure)

        cardLiveData.observe(viewLifecycleOwner) { cardData ->
            if (cardData == null) return@observe
            locationText?.text = cardData.title
            val hasFollow = cardData.isStandalone
            val followSection = cardData.journeySection
            // isStandalone decides whether the following-journey block shows; a null journey
            // section clears the product icon instead of keeping an old one.
            if (hasFollow) {
                ViewUtils.setVisible(followingJourneyGroup, true)
                productIcon?.setImageDrawable(
                    if (followSection == null) null else ProductResourceProvider(
                        requireContext(),
                        followSection
                    ).drawable
                )
                productName?.setProductAndVisibility(cardData.endLocation)
                val validityTime = cardData.sectionTypeInfo
                // Without section type info, the departure view keeps its earlier stop time, and
                // the content description below still reads that time.
                if (validityTime != null) {
                    departureTime?.setStop(validityTime, true)
                }
            } else {
                ViewUtils.setVisible(followingJourneyGroup, false)
                ViewUtils.setVisible(productName, false)
            }
            val hasPrevious = cardData.hasPrevious
            // Visibility is set before the content, and a hidden row keeps its old icon and text.
            ViewUtils.setVisible(checkinGroup, hasPrevious)
            if (hasPrevious) {
                val previousSection = cardData.previousSection
                checkinIcon?.setImageDrawable(
                    if (previousSection == null) null else ProductResourceProvider(
                        requireContext(),
                        previousSection
                    ).drawable
                )
                checkinText?.setText(cardData.previousHeader)
            }
            val hasNext = cardData.hasNext
            ViewUtils.setVisible(checkoutGroup, hasNext)
            if (hasNext) {
                val nextSection = cardData.nextSection
                checkoutIcon?.setImageDrawable(
                    if (nextSection == null) null else ProductResourceProvider(
                        requireContext(),
                        nextSection
                    ).drawable
                )
                checkoutText?.setText(cardData.nextHeader)
            }
            val section = cardData.section
            // Walk and transfer sections get the walk list heading; every other section type gets
            // the drive list heading.
            stopsHeader?.setText(
                if (section.type == ConSectionType.WALK || section.type == ConSectionType.TRANSFER) Text.FromResource(
                    R.string.haf_navigate_walklist_head
                ) else Text.FromResource(R.string.haf_navigate_drivelist_head)
            )
            // An empty element list hides only the heading; the stop list still gets an adapter,
            // with a count of zero.
            stopsHeader?.visibility = if (section.attributes.navigationElements.isEmpty()) View.GONE else View.VISIBLE
            // This runs after setStop above, so the departure view's description reflects this
            // card's time when type info was present; a null description leaves the old one in
            // place.
            if (hasFollow && changeDepartureView != null && departureTime != null) {
                val departureDescription = departureTime!!.contentDescription
                if (departureDescription != null) {
                    changeDepartureView?.setContentDescription(
                        NavigateTextHelper.getNavigateStopTimeDescription(
                            followSection,
                            departureDescription,
                            true
                        )
                    )
                }
            }
            // A new adapter and click listener are made on each update, both bound to this
            // cardData, so tap positions match the list now shown.
            stopsList?.adapter = CardStopListAdapter(cardData)
            stopsList?.onItemClickListener = CardStopClickListener(cardData)
            val listAdapter = LocationListAdapter<ConSection>(
                context,
                MessageProvider.getInstance(context).getMessages("NavigateGis"),
                null
            )
            listAdapter.setData(section)
            rtGisMessageList?.adapter = listAdapter
            // The message list uses the provider's NavigateGis messages and is given the section
            // through setData; it is shown only if the adapter then has at least one row.
            rtGisMessageList?.onItemClickListener = MessageClickListener(context)
            rtGisMessageList?.visibility = if (listAdapter.getCount() > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Set up layout adjuster if view structure supports it.
        val view = view ?: return

        val scrollView = view.findViewById<View>(R.id.scroll_view_navigate)
        val scrollableContent = view.findViewById<View>(R.id.scrollable_content_navigate)
        if (scrollView != null && scrollableContent != null) {
            val vto = view.viewTreeObserver
            vto.addOnGlobalLayoutListener(
                NavigateLayoutListener(
                    scrollView,
                    scrollableContent,
                    view
                )
            )
        }
    }

    /**
     * Rows map one to one onto the section's navigation elements, and CardStopClickListener relies
     * on that position order.
     */
    private inner class CardStopListAdapter(private val cardData: NavigateCardData) :
        PagingLoader() {
        override fun getCount(): Int {
            return cardData.section.attributes.navigationElements.size
        }

        /**
         * No empty view is given, so a section without elements leaves the list blank.
         */
        override fun createEmptyView(parent: CustomListView): View? {
            return null
        }

        override fun getItemView(parent: CustomListView, position: Int): View {
            val view = IVNavigationLineView(requireContext(), null)
            view.setShowBottomDivider(true)
            view.setNavigationElement(
                cardData.section.attributes.navigationElements[position],
                "NavigateNavigationElement",
                null
            )
            // A fresh line view is made for every row, with a fixed minimum height and the track
            // info hidden.
            view.minimumHeight =
                resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)
            view.trackInfoView.visibility = View.GONE
            return view
        }
    }

    /**
     * Example: with 10 preview points and an element whose start and end indexes are both -1,
     * start becomes 0 and end becomes 9, so the zoom bounds span coords[0] to coords[9] and
     * coords[0] becomes the selected point.
     */
    private inner class CardStopClickListener(private val cardData: NavigateCardData) :
        CustomListView.OnItemClickListener {
        override fun onItemClick(position: Int, view: View, parent: CustomListView) {
            // The panel collapses before any checks, so it collapses even when no zoom follows.
            if (slidingUpPanel != null) {
                slidingUpPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            }
            val coords: List<GeoPoint> = cardData.section.attributes.previewPoints
            if (coords.isEmpty()) {
                return
            }
            val stop = cardData.section.attributes.navigationElements[position]
            var startIndex = stop.startIndex
            if (startIndex < 0) {
                startIndex = 0
            }
            var endIndex: Int? = stop.endIndex
            // A negative end index means the element runs to the last preview point.
            if (endIndex!! < 0) {
                endIndex = null
            }
            if (endIndex == null) {
                endIndex = coords.lastIndex
            }
            // An index past the point list skips the zoom; for example, endIndex 12 with 10 points
            // does nothing more.
            if (coords.size > startIndex && coords.size > endIndex) {
                val geoPoints = arrayOf(coords[startIndex], coords[endIndex])
                // The start point is marked selected, and both points set the bounds of the
                // animated zoom.
                mapViewModel.setSelectedPoint(geoPoints[0])
                mapViewModel.zoomToBuilder(
                    ZoomPositionBuilder()
                        .setIsAnimated(true)
                        .setBoundsValue(*geoPoints)
                )
            }
        }
    }

    companion object {
        private const val ZERO_VALUE = 0
    }
}
