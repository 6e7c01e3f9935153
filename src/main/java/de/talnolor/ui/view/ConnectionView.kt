/*
 * Shows one connection as a summary row and builds its spoken description. The constructor
 * inflates the layout, may swap the products stub to a bar-graph layout, caches the child views
 * and reads the styled XML attributes. setConnection stores the connection, tariff link and
 * message adapters in fields, binds every child view from them, and calls buildContentDescription
 * last, because that method reads those fields and the views' current state. A new
 * ConnectionStopView helper is made on each binding; setWalkInfoVisible passes its flag to that
 * helper and rebinds it. Child views that the layout lacks stay null and their part is skipped,
 * except travelInfoView and dateText, which are dereferenced with !!.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.data.TalnolorDataTypes.SotMode
import de.talnolor.data.JourneyConSection
import de.talnolor.tariff.ExternalLink
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.app.MainConfig
import talnolor.ConnectionRequest
import talnolor.ConnectionMessageAdapter
import talnolor.ConnectionStopView
import talnolor.ExternalLinkFactory
import talnolor.LocationListAdapter
import talnolor.MessageProvider
import talnolor.OnTariffClickListener
import talnolor.ProductNameFormatter
import talnolor.TariffButtonClickListener
import talnolor.TimeUtils

open class ConnectionView(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {

    /**
     * Child views cached in init; each stays null when the inflated layout has no view with that
     * id, and productsView also stays null when there is no products stub.
     */
    @JvmField var productsView: ProductsView? = null
    @JvmField var travelInfoView: ConnectionTravelInfoView? = null
    @JvmField var firstStopText: TextView? = null
    @JvmField var lastStopText: TextView? = null
    @JvmField var dateText: TextView? = null
    @JvmField var productsText: TextView? = null
    @JvmField var idTypeText: TextView? = null
    @JvmField var daychangeText: TextView? = null
    @JvmField var walkInfosStartText: TextView? = null
    @JvmField var walkInfosEndText: TextView? = null
    @JvmField var ecoValueText: TextView? = null
    @JvmField var upperMessageList: CustomListView? = null
    @JvmField var sotIcon: ImageView? = null
    @JvmField var sotInstructionText: TextView? = null
    @JvmField var tariffDivider: View? = null
    @JvmField var tariffButton: Button? = null
    @JvmField var pushMessageList: CustomListView? = null

    /**
     * Set by setConnection only when the matching message id string is given. A later call with
     * null ids does not clear them, so the previous adapter and its description stay in use.
     */
    @JvmField var upperMessageAdapter: LocationListAdapter<*>? = null
    @JvmField var messageIconAdapter: LocationListAdapter<*>? = null
    @JvmField var pushMessageAdapter: LocationListAdapter<*>? = null
    /**
     * Rebuilt on every setConnection from the connection's tariff; null when there is no tariff or
     * the factory returns none.
     */
    @JvmField var tariffLink: ExternalLink? = null
    /**
     * These flags keep the Kotlin defaults shown here when the view is built without an attribute
     * set. showEco and addDepartureToLineWalkInfos are then false, while the XML attribute
     * defaults are true.
     */
    @JvmField var showTariffButton = false
    @JvmField var requestParams: ConnectionRequest? = null
    @JvmField var showEco = false
    @JvmField var addDepartureToLineWalkInfos = false

    @JvmField var connection: Connection? = null
    @JvmField var showChangeIcon = false
    /**
     * Replaced on each setConnection; walkInfoVisible is copied into it before every bindStopTimes
     * call.
     */
    @JvmField var connectionHelper: ConnectionStopView? = null
    @JvmField var walkInfoVisible = true

    init {
        isFocusable = true

        // Attaching to this layout makes the inflated children our own children, which the
        // findViewById calls below need.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection, this, true)

        // The stub's layoutResource has to be set before inflate(); once a stub is inflated it is
        // gone from the tree. The config flag defaults to true, so the bar-graph layout is used
        // unless it is turned off. The cast fails if the inflated root is not a ProductsView.
        val stP: ViewStub? = findViewById(R.id.products)
        if (stP != null) {
            if (MainConfig.instance.getBoolean("OVERVIEW_SHOW_ROUTE_DIAGRAM", true)) {
                stP.layoutResource = R.layout.haf_view_bargraph_products
            }

            productsView = stP.inflate() as ProductsView
        }

        travelInfoView = findViewById(R.id.connection_travel_infos)
        firstStopText = findViewById(R.id.text_connection_first_stop)
        lastStopText = findViewById(R.id.text_connection_last_stop)
        dateText = findViewById(R.id.text_connection_date)
        idTypeText = findViewById(R.id.text_connection_id_type)
        productsText = findViewById(R.id.text_connection_products)
        daychangeText = findViewById(R.id.text_connection_daychange)
        walkInfosStartText = findViewById(R.id.text_connection_walk_infos_start)
        walkInfosEndText = findViewById(R.id.text_connection_walk_infos_end)
        ecoValueText = findViewById(R.id.eco_value_rating)
        upperMessageList = findViewById(R.id.rt_connection_upper_message_list)
        sotIcon = findViewById(R.id.icon_sot)
        sotInstructionText = findViewById(R.id.text_connection_sot_instruction)
        tariffDivider = findViewById(R.id.divider_connection_tariff)
        tariffButton = findViewById(R.id.button_connection_tariff)
        pushMessageList = findViewById(R.id.rt_connection_push_message_list)

        // Styled attributes exist only when the view is inflated from XML; the TypedArray is
        // recycled in finally even if reading throws.
        if (attributeSet != null) {
            val values = getContext().theme.obtainStyledAttributes(attributeSet, R.styleable.ConnectionView, 0, 0)
            try {
                val showDate = values.getBoolean(R.styleable.ConnectionView_showDate, false)

                val date = dateText
                if (null != date) {
                    date.visibility = if (showDate) View.VISIBLE else View.GONE
                    // No connection is bound yet, so this sets an empty description; it is rebuilt
                    // at the end of setConnection.
                    this.contentDescription = buildContentDescription()
                }
                setTextWalkInfosSingleLine(values.getBoolean(R.styleable.ConnectionView_singleLineWalkInfos, false))
                showEco = values.getBoolean(R.styleable.ConnectionView_showEco, true)
                showTariffButton = values.getBoolean(R.styleable.ConnectionView_showTariffButtonIfAvailable, false)
                addDepartureToLineWalkInfos = values.getBoolean(R.styleable.ConnectionView_addDepartureToLineWalkInfos, true)
            } finally {
                values.recycle()
            }
        }

    }

    /**
     * Builds the accessibility text in a fixed order: optional date, departure and arrival times
     * with cancel notes, travel info, product list, not-rideable note, current-section sentence,
     * extra travel info, message adapters, CO2, then tariff link text. Returns an empty string
     * when no connection is bound.
     */
    fun buildContentDescription(): CharSequence {
        val c = connection ?: return ""

        val ssb = SpannableStringBuilder()

        var commaNeeded = false

        // The date is spoken only when the date view is visible, which init sets from the showDate
        // attribute.
        if (dateText!!.visibility == View.VISIBLE) {
            ssb.append(StringUtils.getNiceDate(context, c.departureDate, false, DateFormatType.DESCRIPTION))
                    .append(" ")
        }

        val departure = c.origin
        val arrival = c.destination
        val formatter = RealtimeFormatter(context)

        ssb.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_start, formatter.getTimeDescription(departure.departureTime, departure.departureRealTime)))
                .append("; ")
        if (departure.departureCanceled) {
            ssb.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_cancelled))
        }
        ssb.append(". ")

        ssb.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_arrival, formatter.getTimeDescription(arrival.arrivalTime, arrival.arrivalRealTime)))
                .append("; ")
        if (arrival.arrivalCanceled) {
            ssb.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_cancelled))
        }
        ssb.append(". ")

        val data = travelInfoView!!.travelInfoData
        if (data != null) {
            ssb.append(data.description).append(". ")
        }
        // The products label goes in only before the first non-empty name and commas go between
        // later ones. For formatted names "ICE 1", null, "S 3" the result is " <label> ICE 1, S
        // 3". The ";" is appended even when no product was found.
        for (cs in c.sections)
        {
            val product = ProductNameFormatter.format(cs.name)
            if (product != null && product.isNotEmpty())
            {
                if (!commaNeeded)
                {
                    commaNeeded = true
                    ssb.append(" ")
                            .append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_products))
                }
                else
                {
                    ssb.append(",")
                }
                ssb.append(" ").append(product)
            }
        }
        ssb.append(";")

        if (!c.isRideable)
        {
            ssb.append(" ").append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_not_rideable))
        }

        // Only an index above 0 adds the "starts with" sentence, so a result of 0 or -1 adds
        // nothing.
        val currentSection = TimeUtils.findCurrentSectionIndex(c)

        if (currentSection > 0) {
            val info = c.getSection(currentSection).departure
            ssb.append(" ").append(context
                    .getString(de.talnolor.common.R.string.haf_descr_conn_trip_starts_with_iv,
                            info.location.name,
                            ProductNameFormatter.format(c.getSection(currentSection).name),
                            formatter.getTimeDescription(info.departureTime, info.departureRealTime)))
                    .append("; ")
        }

        if (data != null) {
            ssb.append(data.additionalDescription).append(". ")
        }

        val iconAdapter = messageIconAdapter
        if (null != iconAdapter)
        {
            ssb.append(iconAdapter.getContentDescription()).append("\n")
        }

        val ecoText = ecoValueText
        // Uses the content description that setConnection put on the eco view, so it is only
        // current after the eco binding has run.
        if (shouldShowCo2() && null != ecoText) {
            ssb.append(context.getString(de.talnolor.common.R.string.haf_descr_conn_trip_emissions, ecoText.contentDescription)).append(". ")
        }

        ssb.append("\n")

        val pushAdapter = pushMessageAdapter
        if (null != pushAdapter)
        {
            ssb.append(pushAdapter.getContentDescription()).append("\n")
        }

        val upperAdapter = upperMessageAdapter
        if (null != upperAdapter)
        {
            ssb.append(upperAdapter.getContentDescription()).append("\n")
        }

        // The tariff text is spoken under the same condition that shows the tariff button.
        if (showTariffButton) {
            val link = tariffLink
            if (link != null) {
                ssb.append(link.text)
            }
        }
        return ssb
    }

    /**
     * All four conditions must hold. A negative co2 value hides the value, while 0.0 still shows
     * it.
     */
    fun shouldShowCo2(): Boolean {
        val c = connection
        return showEco && c != null && c.ecoInformation.co2 >= 0.0
                && MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true)
    }

    /**
     * Fields are assigned first because the stop-time helper, shouldShowCo2 and
     * buildContentDescription read them. description is passed on to the products view.
     */
    fun setConnection(params: ConnectionRequest?,
            c: Connection, description: Int, showChangeIcon: Boolean, showMast: Boolean,
            upperMessageIds: String?, iconMessageIds: String?, pushMessageIds: String?) {

        connection = c
        this.showChangeIcon = showChangeIcon
        requestParams = params
        val td = c.tariff
        if (td != null) {
            // The link also carries the connection and request, so a later tariff click can use
            // them.
            val externalLink = ExternalLinkFactory.create(context, td.connectionSummaryExternalContent, td, c)
            tariffLink = externalLink
            if (externalLink != null) {
                externalLink.connection = c
                externalLink.requestParams = params
            }
        } else {
            tariffLink = null
        }

        // The layout must contain the travel info view, since it is dereferenced with !!.
        travelInfoView!!.setConnection(c)

        val ecoText = ecoValueText
        if (ecoText != null && connection != null) {
            if (shouldShowCo2()) {
                val res = resources
                val co2 = c.ecoInformation.co2
                ecoText.visibility = View.VISIBLE
                // The small-value string is chosen below 0.1. For example, co2 0.05 uses
                // haf_connection_eco_small and 0.1 uses haf_connection_eco. Both receive co2 as
                // the format argument.
                ecoText.text = res.getString(if (co2 >= 0.1) R.string.haf_connection_eco else R.string.haf_connection_eco_small, co2)

                var ecoDesc = ""
                var imgRes = 0
                // missing category is treated like an unknown one
                when (c.ecoInformation.co2Category ?: -1) {
                    0 -> {
                        imgRes = R.drawable.haf_attr_co2_max
                        ecoDesc = res.getString(R.string.haf_descr_conn_eco_max)
                    }
                    1 -> {
                        imgRes = R.drawable.haf_attr_co2_high
                        ecoDesc = res.getString(R.string.haf_descr_conn_eco_high)
                    }
                    2 -> {
                        imgRes = R.drawable.haf_attr_co2_medium
                        ecoDesc = res.getString(R.string.haf_descr_conn_eco_medium)
                    }
                    3 -> {
                        imgRes = R.drawable.haf_attr_co2_low
                        ecoDesc = res.getString(R.string.haf_descr_conn_eco_low)
                    }
                }

                // This setter takes absolute left/top/right/bottom slots, so RTL layouts need the
                // icon placed in the right slot by hand.
                if (AppUtils.isRtl(context)) {
                    ecoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgRes, 0)
                } else {
                    ecoText.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0)
                }

                ecoText.contentDescription = res.getString(R.string.haf_descr_conn_eco, ecoDesc, ecoText.text)
            } else {
                ecoText.contentDescription = ""
                ecoText.visibility = View.GONE
            }
        }

        // walkInfoVisible must be set before bindStopTimes so the first bind uses it.
        // addDepartureToLineWalkInfos comes from the XML attribute read in init.
        val helper = ConnectionStopView(context, this, c, params, addDepartureToLineWalkInfos)
        connectionHelper = helper
        helper.walkInfoVisible = walkInfoVisible
        helper.bindStopTimes()
        helper.connection = c

        val products = productsView
        if (null != products)
        {
            products.setConnection(c, description)

            // Both stop-time rows get the product row height as their minimum height, so the times
            // line up with the diagram rows.
            findViewById<View>(R.id.stoptime_departure).minimumHeight = products.getRowHeight()
            findViewById<View>(R.id.stoptime_arrival).minimumHeight = products.getRowHeight()
        }

        val upperList = upperMessageList
        // The upper message list is filled only when both the ids and the list view exist.
        if (null != upperMessageIds && null != upperList)
        {
            val locs = MessageProvider.getInstance(context)

            val adapter = LocationListAdapter<Connection>(context, c, locs.getMessages(upperMessageIds), c)
            upperMessageAdapter = adapter
            upperList.setAdapter(adapter)
        }

        if (null != iconMessageIds)
        {
            val locs = MessageProvider.getInstance(context)

            // The same message ids feed two adapters: a LocationListAdapter kept for the
            // description and a ConnectionMessageAdapter, both handed to the travel info view.
            val iconAdapter = LocationListAdapter(context, locs.getMessages(iconMessageIds), c, false)
            messageIconAdapter = iconAdapter
            val connectionMessageAdapter = ConnectionMessageAdapter(context, locs.getMessages(iconMessageIds), c)
            travelInfoView!!.setMessageIconAdapters(iconAdapter, connectionMessageAdapter)
        }

        val pushList = pushMessageList
        if (null != pushMessageIds && null != pushList)
        {
            val locs = MessageProvider.getInstance(context)

            val adapter = LocationListAdapter(context, locs.getMessages(pushMessageIds), c, false)
            pushMessageAdapter = adapter
            pushList.setAdapter(adapter)

        }

        val conn = connection
        if (null != conn)
        {
            // The travel info view is refreshed before the helper binds the stop times a second
            // time, now after the products view has set the row heights.
            travelInfoView!!.refresh()
            // c1 and c2 are the first and the last public transport section. The first stop is read
            // from the departure of section c1 and the last stop from the arrival of section c2,
            // and -1 means no such section.
            val c1 = TimeUtils.findCurrentSectionIndex(conn)
            // The second element of the returned indices is used as the last section; a null
            // result becomes -1.
            val c2 = TimeUtils.getJourneySectionIndices(conn)?.get(1) ?: -1

            connectionHelper?.bindStopTimes()

            // The shown date is the departure date combined with the origin's departure time.
            ViewUtils.setText(dateText, StringUtils.getNiceDate(context, conn.departureDate.withHhmm(conn.origin.departureTime), false, DateFormatType.NORMAL))
            /*
             * Anfangshaltestelle
             */
            // the stops are only shown when they differ from the requested origin and destination
            var setTexts = false
            // Example: sections 0..3 with c1=0 and c2=3, and request names equal to the stop
            // names, keep the stops hidden. c1=1 (a walk first) shows them, and so does a
            // requested origin named differently. With no request and the full span, they stay
            // hidden.
            if (c1 != -1 && c2 != -1) {
                val request = requestParams
                if (c1 != 0 || c2 != conn.sectionCount - 1) {
                    setTexts = true
                } else if (request != null) {
                    val origin = request.startLocation
                    if (origin != null && origin.name != conn.getSection(c1).departure.location.name) {
                        setTexts = true
                    } else {
                        val destination = request.targetLocation
                        if (destination != null && destination.name != conn.getSection(c2).arrival.location.name) {
                            setTexts = true
                        }
                    }
                }
            }
            if (setTexts) {
                ViewUtils.setText(firstStopText, conn.getSection(c1).departure.location.name)
                ViewUtils.setText(lastStopText, conn.getSection(c2).arrival.location.name)
            } else {
                // Only the hiding is done here; whether setText makes the views visible again
                // depends on ViewUtils.
                firstStopText?.visibility = View.GONE
                lastStopText?.visibility = View.GONE
            }

            /*
             * Connection ID
             */
            val idType = idTypeText
            if (null != idType)
            {
                // Only the exact id "MASTERCON-0" gets the master heading; every other id, null
                // included, gets the alternatives heading.
                if ("MASTERCON-0" == conn.id)
                {
                    idType.setText(R.string.haf_sot_master_head)
                }
                else
                {
                    idType.setText(R.string.haf_sot_alternatives_head)
                }
            }

            /*
             * Products string
             */
            val prods = productsText
            if (null != prods)
            {
                var counter = 0
                val prodsStr = StringBuilder()
                for (cs in conn.sections)
                {
                    // Only sections of type JOURNEY or WALK that are also JourneyConSection
                    // instances count. Their product names are joined with " - ", for example "ICE
                    // - S".
                    if ((cs.type == ConSectionType.JOURNEY || cs.type == ConSectionType.WALK)
                            && (cs is JourneyConSection))
                    {
                        prodsStr.append(if (counter > 0) " - " else "")
                        prodsStr.append(cs.journey.product.name)
                        counter++
                    }
                }

                prods.text = prodsStr.toString()
            }
            /*
             * Daychange string
             */
            val daychange = daychangeText
            if (null != daychange)
            {
                // carry minute values of 60 and more into the hours before counting the days
                var arrTime = conn.destination.arrivalTime
                // Example: 2375 has minutes 75, so arrMins=1 and 2375+100-60=2415, and 2415/2400
                // gives one day. Since %100 is at most 99, at most one hour is carried. 2350 gives
                // 0 days and an empty text.
                val arrMins = (arrTime % 100) / 60
                arrTime = arrTime + (arrMins * 100) - (arrMins * 60)
                val dayChange = arrTime / 2400

                if (dayChange > 0)
                {
                    val daychangeString = "+" + context.resources.getQuantityString(R.plurals.haf_plural_days, dayChange, dayChange)
                    daychange.text = daychangeString
                }
                else
                {
                    daychange.text = ""
                }
            }
            val icon = sotIcon
            // When showChangeIcon is false the icon is left as it is, so it is not hidden here.
            if (null != icon && showChangeIcon)
            {
                val resId: Int
                val value = conn.changeRating
                // A null rating and any rating not listed below both show the no-info drawable.
                if (null == value)
                {
                    resId = R.drawable.haf_sot_change_noinfo
                }
                else
                {
                    resId = when (value)
                    {
                        ChangeRating.GUARANTEED -> R.drawable.haf_sot_change_guaranteed

                        ChangeRating.REACHABLE -> R.drawable.haf_sot_change_reachable

                        ChangeRating.UNLIKELY -> R.drawable.haf_sot_change_unlikely

                        ChangeRating.IMPOSSIBLE -> R.drawable.haf_sot_change_impossible

                        else -> R.drawable.haf_sot_change_noinfo
                    }
                }

                icon.setImageDrawable(ContextCompat.getDrawable(context, resId))
                icon.visibility = View.VISIBLE
            }
            val instruction = sotInstructionText
            if (null != instruction)
            {
                val sot = conn.sotState
                val request = requestParams
                // Without a SOT state, a request or its sotLocation, the instruction view is left
                // untouched.
                if (null != sot && null != request && null != request.sotLocation)
                {
                    if (SotMode.IN_TRAIN == sot.mode || SotMode.AT_PASSED_STOP == sot.mode)
                    {
                        instruction.text =
                                context.resources.getString(R.string.haf_sot_continue_in, sot.trainName)
                        instruction.visibility = View.VISIBLE
                    }
                    else if (SotMode.AT_CHANGE_STOP == sot.mode)
                    {
                        // changeStopName is preferred and changeStopAltName is the fallback. If
                        // both are null, the visibility stays unchanged.
                        var loc = sot.changeStopName

                        if (null == loc)
                        {
                            loc = sot.changeStopAltName
                        }
                        if (null != loc)
                        {
                            instruction.text = context.resources.getString(R.string.haf_sot_change_at, loc)
                            instruction.visibility = View.VISIBLE
                        }
                    }
                    else
                    {
                        // Modes other than in-train, passed stop and change stop hide the
                        // instruction.
                        instruction.visibility = View.GONE
                    }
                }
            }
            val link = tariffLink
            // The button drawable is looked up by name, as "haf_" followed by the link's icon
            // name.
            if (showTariffButton && link != null) {
                ViewUtils.setVisible(tariffDivider, true)
                ViewUtils.setVisible(tariffButton, true)
                tariffButton!!.text = link.text
                tariffButton!!.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, GraphicUtils
                        .getDrawableByName(context, "haf_" + link.iconName), null)
            } else {
                ViewUtils.setVisible(tariffDivider, false)
                ViewUtils.setVisible(tariffButton, false)
            }
            // Rebuilt last so the description sees every binding made above.
            this.contentDescription = buildContentDescription()
        }
    }

    /**
     * Shortcut that uses description -1, no change icon, showMast true and no message lists.
     */
    fun setConnection(params: ConnectionRequest?, c: Connection)
    {
        setConnection(params, c, -1, false, true, null, null, null)
    }

    fun setSotHintVisible(value: Boolean)
    {
        // The SOT heading lives in the id type text view, so its visibility is what is toggled
        // here.
        ViewUtils.setVisible(idTypeText, value)
    }

    open fun setTariffButtonClickListener(listener: OnTariffClickListener?) {
        // The listener is wrapped together with this view, so the click handler can reach the
        // bound connection and tariff link.
        ViewUtils.setOnClickListener(tariffButton, TariffButtonClickListener(1, this, listener))
    }

    /**
     * Single-line mode ellipsizes at the end; the other mode lifts the line limit and removes
     * ellipsizing.
     */
    open fun setTextWalkInfosSingleLine(single: Boolean) {
        if (single) {
            val start = walkInfosStartText
            if (start != null) {
                start.maxLines = 1
                start.ellipsize = TextUtils.TruncateAt.END
            }
            val end = walkInfosEndText
            if (end != null) {
                end.maxLines = 1
                end.ellipsize = TextUtils.TruncateAt.END
            }
        } else {
            val start = walkInfosStartText
            if (start != null) {
                start.maxLines = Integer.MAX_VALUE
                start.ellipsize = null
            }
            val end = walkInfosEndText
            if (end != null) {
                end.maxLines = Integer.MAX_VALUE
                end.ellipsize = null
            }
        }
    }

    open fun setTravelInfosFixLinesCount(linesCount: Int) {
        travelInfoView!!.setFixLinesCount(linesCount)
    }

    /**
     * The flag is stored so the next setConnection hands it to its new helper. The existing helper
     * is updated and rebound right away.
     */
    open fun setWalkInfoVisible(value: Boolean) {
        walkInfoVisible = value
        val start = walkInfosStartText
        if (start != null) {
            start.visibility = if (value) View.VISIBLE else View.GONE
        }
        val end = walkInfosEndText
        if (end != null) {
            end.visibility = if (!value) View.GONE else View.VISIBLE
        }
        val helper = connectionHelper
        if (helper != null) {
            helper.walkInfoVisible = value
            helper.bindStopTimes()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
