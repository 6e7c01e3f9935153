/*
 * Renders a navigation swipe card for one journey leg. bindCardContent looks up the card's views
 * once, then observes cardLiveData and, on each non-null emission, fills in location, product,
 * destination, stop times, platforms, a per-stop list and realtime messages. The stop list comes
 * from the inner StopLineAdapter, which creates one stop model per journey location and registers
 * each with the shared PerlUpdater. That updater gets the stop sequence before update runs. Its
 * timer is started in onAttach only when recoloring is enabled, and it is unset in onDetach.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.ui.view.perl.PerlModel
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setContentDescription

import java.util.ArrayList

class NavigateCardFragment2 :
    CardFragmentBase<NavigateJourneyCardData>() {

    private val perlUpdater = PerlUpdater()
    /**
     * Read once per fragment instance with a default of false, so the timer and update calls are
     * skipped unless the config sets this key to true.
     */
    private val perlEnabled = MainConfig.instance.getBoolean("PERL_ENABLE_RECOLORING", false)

    /**
     * These view references stay null until bindCardContent runs, which is why every use goes
     * through a safe call.
     */
    private var locationText: TextView? = null
    private var productIcon: ImageView? = null
    private var productSignet: ProductSignetView? = null
    private var destinationText: TextView? = null
    private var departureStopTime: StopTimeView? = null
    private var departurePlatformText: TextView? = null
    private var arrivalStopTime: StopTimeView? = null
    private var arrivalPlatformText: TextView? = null
    private var departureTableRow: TableRow? = null
    private var arrivalTableRow: TableRow? = null
    private var stopsList: CustomListView? = null
    private var realtimeMessageList: CustomListView? = null

    init {
        // Registers each instance with the leak counter as soon as it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    private val layoutResId = R.layout.haf_navigate_swipe_card_journey

    override fun getCardDataClass(): Class<NavigateJourneyCardData> {
        return NavigateJourneyCardData::class.java
    }

    override val layoutId: Int get() {
        return layoutResId
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)
        locationText = cardContent.findViewById(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById(R.id.image_product_icon)
        productSignet = cardContent.findViewById(R.id.text_product_name)
        destinationText = cardContent.findViewById(R.id.text_navigate_card_product_destination)
        departureStopTime = cardContent.findViewById(R.id.text_navigate_card_departure)
        departurePlatformText = cardContent.findViewById(R.id.text_navigate_card_departure_platform)
        arrivalStopTime = cardContent.findViewById(R.id.text_navigate_card_arrival)
        arrivalPlatformText = cardContent.findViewById(R.id.text_navigate_card_arrival_platform)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)
        departureTableRow = cardContent.findViewById(R.id.tablerow_navigate_departure)
        arrivalTableRow = cardContent.findViewById(R.id.tablerow_navigate_arrival)
        realtimeMessageList = cardContent.findViewById(R.id.navigate_rt_journey_message_list)
        // The observer is tied to viewLifecycleOwner, so emissions stop reaching it once the
        // card's view is destroyed.
        cardLiveData.observe(viewLifecycleOwner, { data ->
            data?.run {
                // The stop sequence is set before update() runs and before the new StopLineAdapter
                // adds its models.
                perlUpdater.setStopSequence(data.journey.location)
                locationText?.text = locationName
                ViewUtils.setImageDrawable(productIcon, getStyledLineResourceProvider(requireContext()).drawable)
                productSignet?.setProductAndVisibility(product)
                destinationText?.text = destination
                departureStopTime?.setStop(departureStop, true)
                arrivalStopTime?.setStop(arrivalStop, false)
                val departurePlatform = getPlatformText(true).get(requireContext())
                // Prefixes the platform with ", " so it reads as a suffix to the stop time, for
                // example "12" becomes ", 12". An empty platform leaves the text blank.
                departurePlatformText?.text =
                    if (TextUtils.isEmpty(departurePlatform)) "" else ", $departurePlatform"
                val arrivalPlatform = getPlatformText(false).get(requireContext())
                arrivalPlatformText?.text =
                    if (TextUtils.isEmpty(arrivalPlatform)) "" else ", $arrivalPlatform"

                if (perlEnabled)
                    perlUpdater.update()
                // Creating the adapter runs its init block, which registers a model for every stop
                // with perlUpdater.
                stopsList?.adapter = StopLineAdapter(data)
                val adapter = LocationListAdapter<ConSection>(
                    context,
                    MessageProvider.getInstance(context)
                        .getMessages("NavigateJourney"),
                    null
                )
                adapter.setData(data.journey)
                realtimeMessageList?.adapter = adapter
                realtimeMessageList?.setOnItemClickListener(MessageClickListener(context))
                // The message list stays visible only while the adapter reports at least one
                // message for the journey.
                realtimeMessageList?.visibility = if (adapter.getCount() > 0) View.VISIBLE else View.GONE

                // The row's accessibility description builds on the stop-time view's own
                // description, so it is set only when that description is non-null.
                departureStopTime?.contentDescription?.let { departureStopTimeCd ->
                    departureTableRow?.setContentDescription(
                        NavigateTextHelper.getNavigateStopTimeDescription(data.journey, departureStopTimeCd, true)
                    )
                }
                arrivalStopTime?.contentDescription?.let { arrivalStopTimeCd ->
                    arrivalTableRow?.setContentDescription(
                        NavigateTextHelper.getNavigateStopTimeDescription(data.journey, arrivalStopTimeCd, false)
                    )
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (perlEnabled)
            // The timer starts only when recoloring is enabled, while onDetach unsets it in every
            // case.
            perlUpdater.setTimer()
    }

    override fun onDetach() {
        super.onDetach()
        perlUpdater.unsetTimer()
    }

    /**
     * Builds all stop models up front in location order, so list position i maps to
     * stopLineModels[i] and to perl index i.
     */
    private inner class StopLineAdapter(private val cardData: NavigateJourneyCardData) : PagingLoader() {

        private val stopLineModels = ArrayList<Any>()

        init {
            stopLineModels.clear()
            val pathSize = cardData.journey.location.size
            for (pathIdx in 0 until pathSize) {
                // With three locations, index 0 uses departureStop, index 2 uses arrivalStop and
                // index 1 uses journey.location[1]. With a single location, index 0 counts as
                // first, so departureStop is used.
                val isFirst = pathIdx == 0
                val isLast = pathIdx == pathSize - 1
                // First and last entries use the card's own departure and arrival stops
                val station = if (isFirst) cardData.departureStop else if (isLast) cardData.arrivalStop else cardData.journey.location[pathIdx]
                val stopLineModel =
                    PerlStopModels.StopModel(cardData.journey, station, false, PerlStyleProvider(requireContext()))
                stopLineModels.add(stopLineModel)
                // The model is registered under pathIdx, the same position that getItemView later
                // uses to fetch it.
                perlUpdater.addPerl(stopLineModel, 0, pathIdx)
            }
        }

        override fun getCount(): Int {
            // The count comes from journey.location, the same size the init loop used, so every
            // position has a model.
            return cardData.journey.location.size
        }

        override fun createHeaderView(parent: CustomListView): View? {
            return null
        }

        override fun getItemView(parent: CustomListView, currentIdx: Int): View {
            val path = cardData.journey.location
            // Only interior stops use the stopover layout, and the two ends use the full stop
            // layout. With four locations, indices 1 and 2 are pass-through.
            val isPassThrough = currentIdx != 0 && currentIdx != path.size - 1
            val isNotFirst = currentIdx != 0
            val isNotLast = currentIdx != path.size - 1
            val lineView = LayoutInflater.from(context)
                .inflate(
                    if (isPassThrough) R.layout.haf_view_journey_stopover else R.layout.haf_view_journey_stop,
                    parent,
                    false
                ) as StopLineView
            val stopLineModel = stopLineModels[currentIdx]
            // The list is typed Any, so the model is cast back to PerlModel for both the perl view
            // and setStop.
            val perlModel = stopLineModel as PerlModel
            lineView.perlView.setModel(perlModel, this@NavigateCardFragment2)
            val resourceLoader = MessageProvider.getInstance(context)
            // Each row gets its own message adapter and info adapter for its location, drawn from
            // the "NavigateLocation" and "NavigateLocationInfo" message groups.
            val atoAdapter = LocationListAdapter(
                context,
                resourceLoader.getMessages("NavigateLocation"),
                path[currentIdx],
                true
            )
            val atoProvider =
                LocationInfoAdapter(
                    parent.context,
                    resourceLoader.getMessages("NavigateLocationInfo"),
                    path[currentIdx]
                )

            lineView.setStop(
                path[currentIdx],
                cardData.getStyledLineResourceProvider(requireContext()),
                isNotFirst,
                isNotLast,
                isPassThrough,
                null,
                atoAdapter,
                MessageClickListener(context),
                atoProvider,
                perlModel
            )
            lineView.minimumHeight =
                resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)
            // The row itself is not clickable. Message taps go to the MessageClickListener passed
            // to setStop.
            lineView.setClickable(false)
            return lineView
        }
    }

}
