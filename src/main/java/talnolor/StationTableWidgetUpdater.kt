/*
 * Fills a station-table home-screen widget's RemoteViews with one row per upcoming departure or
 * arrival. updateContent stamps the request with the time from TalnolorDateTime(0) and then calls
 * initStationTable. initStationTable reuses the cached table (LoadMode.LOAD) shortly after the
 * last online request and the table still covers that time; otherwise it deletes the cache and
 * requests again with LoadMode.STORE. searchStationTable records any failure in lastError, which
 * updateContent shows when no entries come back. addStationRows then draws up to maxRows current
 * entries and pads the list with blank rows; maxRows is fixed in init from the widget's height.
 */
package talnolor

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

class StationTableWidgetUpdater(
    context: Context,
    appWidgetId: Int,
    requestParams: DepartureRequest
) : WidgetUpdater<DepartureRequest>(context, appWidgetId, requestParams) {

    override val widgetType: Int = 1

    override fun getLayoutId(): Int  = R.layout.haf_widget_station_table

    /**
     * Each widget id gets its own cache file, e.g. id 7 gives "widget.stationtable.7.json"; both
     * load modes and clearCache use this name.
     */
    private val cacheFileName = "widget.stationtable.$appWidgetId.json"

    // number of table rows that fit into the widget, at least 3
    private val maxRows: Int

    /**
     * Reset at the start of every searchStationTable call, so updateContent only sees the error
     * from the most recent request.
     */
    private var lastError: Throwable? = null

    /**
     * Any throwable is logged and swallowed, so the views keep whatever was set before the
     * failure.
     */
    override suspend fun updateContent(views: RemoteViews) {
        val mp = TalnolorDateTime(0)
        // The request parameters carry this time before the lookup, so the cache check and the
        // online request both work from it.
        requestParams.setDateInternal(mp, false)
        try {
            val fn = initStationTable(mp, views)

            views.setTextViewText(R.id.widget_top_location, requestParams.startLocation?.name)

            // only a non-null table with at least one entry takes this branch; an empty one
            // shows the message below.
            if (fn != null && fn.size > 0) {

                // addView appends, so the rows from the previous update must be cleared first or
                // they would pile up.
                views.removeAllViews(R.id.widget_member_layout)

                // now update the table
                addStationRows(views, fn)

            } else {
                // show the error or the no result message
                views.setTextViewText(R.id.widget_default_text, lastError?.let {
                    // A null table without a stored error, or an empty table, falls through to the
                    // generic no-result text.
                    ErrorMessageFormatter.formatErrorForOutput(
                        context,
                        it
                    )
                } ?: context.getString(R.string.haf_no_result))
            }

            fn?.let {
                // coerceAtMost only ever lowers rowLimit, e.g. a current limit of 10 and a
                // computed 6 gives 6. This also runs for an empty table.
                rowLimit = rowLimit.coerceAtMost(WidgetUpdater.computeRowLimit(it))
            }

        } catch (th: Throwable) {
            Log.w("WIDGET LOG", "exc.")
            th.printStackTrace()
        }
    }

    /**
     * Called before every STORE request, so a table that was just judged stale cannot be loaded
     * again.
     */
    override fun clearCache() {
       context.deleteFile(cacheFileName)
    }

    /*
     *  while the last online request is recent use the TALNOLOR cache => fast
     *   else get table data online => slow
     */
    private suspend fun initStationTable(
        mp: TalnolorDateTime,
        views: RemoteViews
    ): DepartureList? {

        // check if we can order the station board quickly
        // offline
        val last = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
            .getLong("lastonline", 0).let {
                // round to full minute
                // add time between update [5m] to determine time
                (it + 5 * 60 * 1000) / (1000 * 60) * (1000 * 60)
            }

        // tiRun -1 marks the cached table as unusable. With 0 the table starts at or after the
        // request time, and the check at 145 adds maxRows to tiRun.
        var result: DepartureList? = null
        var tiRun = -1
        // The cache is tried only before the deadline computed above, e.g. lastonline 10:02:30
        // plus 5 min is 10:07:30, truncated to 10:07:00. With no stored value (0) the deadline is
        // 00:05 at the epoch, so an online request follows.
        if (System.currentTimeMillis() < last) {
            result = searchStationTable(DataSource.LoadMode.LOAD)

            if (result != null && result.size != 0) {

                // Only a result of 0 is refined below. Any other value is used unchanged as the
                // offset in the size check.
                tiRun = TimeUtils.compareDate(
                    result,
                    mp
                )

                // on the same day the first entry must not lie before the given time
                if (tiRun == 0) {
                    tiRun =
                        -1

                    val hour = mp.hourMinuteValue
                    val date = mp.daysSinceEpochBase

                    val dateFirstDep = result[0].dateTime.daysSinceEpochBase
                    val hourFirstDep = result[0].origin.departureTime

                    // The first entry must start on a later day, or on the same day at or after
                    // the request's hour-minute value. For example, 1405 against 1410 on the same
                    // day keeps -1 and forces a reload.
                    if (dateFirstDep > date) tiRun = 0 else if (dateFirstDep == date && hourFirstDep >= hour) tiRun =
                        0
                }
            }
        }

        // A reload happens when the cache is unusable or holds too few entries, e.g. tiRun 0,
        // maxRows 5 and 3 entries gives 5 > 3.
        if (tiRun == -1 || (result != null && (tiRun + maxRows) > result.size)) {
            clearCache()

            result = searchStationTable(DataSource.LoadMode.STORE)

            // track webbug
            if (result != null) Webbug.trackEvent("stationboard-request")
            // Set whether or not the online request returned a table.
            this.dataUpdated = true
            // The update time only changes when an online request is made; a cache hit keeps the
            // previous text.
            views.setTextViewText(
                R.id.widget_top_update, StringUtils.getNiceTime(context, mp)
            )
        }
        return result
    }

    /**
     * Requests the station table.
     * @return Stationtable or null, the error of a failed request is kept in lastError
     */
    private suspend fun searchStationTable(mode: DataSource.LoadMode): DepartureList? {
        lastError = null
        val repository = StationTableRepositoryFactory.createRepository(context)
        // A failed Result becomes null here, and its exception is stored in lastError.
        return repository.requestTable(
            requestParams,
            mode,
            cacheFileName
        ).getOrElse { err ->
            lastError = err
            null
        }
    }

    /**
     * Entries are walked in list order until countAboutToShow rows are drawn or the list ends.
     * Skipped entries do not count, so later entries fill their places. For example, 2 entries
     * with maxRows 4 give at most 2 real rows and at least 2 blank ones.
     */
    fun addStationRows(
        views: RemoteViews,
        fn: DepartureList
    ) {

        val countAboutToShow = min(fn.size, maxRows)
        // get sort direction of connection table
        val isDepStbrd = fn.isDeparture
        // calculate current time to filter out connections in the past

        val mp = TalnolorDateTime(0)

        // Minutes since midnight, e.g. 14:35 gives 875.
        val last = mp.getField(Calendar.HOUR_OF_DAY) * 60 + mp.getField(Calendar.MINUTE)
        val today = mp.daysSinceEpochBase
        var rowsShown = 0
        var idx = -1
        // idx starts at -1 and is incremented first, so each pass consumes exactly one entry,
        // including entries that are skipped or throw.
        while (rowsShown < countAboutToShow && idx < fn.size - 1) {
            idx++
            try {
                val ln = fn[idx]
                // For departure boards the departure times are used, otherwise the arrival times.
                // m is the realtime value and planned is the timetable value.
                val m = if (isDepStbrd)
                    ln.origin.departureRealTime
                else
                    ln.origin.arrivalRealTime
                val planned = if (isDepStbrd)
                    ln.origin.departureTime
                else
                    ln.origin.arrivalTime

                val plannedForDate = ln.dateTime.withHhmm(planned)

                // Converts hhmm to minutes, e.g. 1405 gives 845. Hours past 23 stay as they are,
                // e.g. 2510 gives 1510, while the time text below prints them modulo 24 as 01:10.
                val departurePlan =
                    planned / 100 * 60 + planned % 100

                // A negative result is clamped to 0 next, so an early train is judged by its
                // planned time.
                var delay = ByteArrayTools.calculateDelay(TimeUtils.getTimeDifference(m, planned))

                if (delay < 0) delay = 0
                // Entries on an earlier day, or earlier today once the delay is added, get no row.
                // For example, planned 845 plus delay 3 against now 847 gives 848, so the row is
                // shown.
                if (plannedForDate.daysSinceEpochBase < today || (plannedForDate.daysSinceEpochBase == today && departurePlan + delay < last)) {
                } else {
                    rowsShown++

                    // fill departure row
                    val layout = RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
                    val jny = ln.destination

                    // add product icon to row
                    val rv = ProductResourceProvider(context, jny)
                    // The row icon comes from the product of the entry's destination journey.
                    val erg = rv.drawableResourceId

                    
                    layout.setImageViewResource(
                        R.id.widget_line_haf_icon,
                        erg
                    )

                    // add line information
                    layout.setTextViewText(
                        R.id.widget_name,
                        jny.product.name
                    )


                    // add arrow and direction
                    val terminus =
                        if (isDepStbrd) jny.destination else jny.origin
                    // Departures get a right arrow and the journey's destination; arrivals get a
                    // left arrow and its origin.
                    layout.setTextViewText(
                        R.id.widget_arrow, context.getString(
                            if (isDepStbrd)
                                R.string.haf_arrow_right
                            else
                                R.string.haf_arrow_left
                        )
                    )
                    layout.setTextViewText(
                        R.id.widget_direction, " $terminus"
                    )

                    // update realtime icons
                    // the delay is only shown if realtime data is present
                    val localeTime =
                        if (m >= 0) ByteArrayTools.calculateDelay(TimeUtils.getTimeDifference(m, planned)) else Integer.MIN_VALUE

                    // set delay string
                    if (localeTime != Integer.MIN_VALUE) {
                        // m below 0 leaves localeTime at Integer.MIN_VALUE and the delay field is
                        // blanked. Otherwise the delay is not clamped, so early, on-time and late
                        // show as e.g. "-2", "+0" and "+3".
                        layout.setTextViewText(
                            R.id.widget_delay,
                            if (localeTime >= 0) "+$localeTime" else localeTime.toString()
                        )

                        val realtimeFormatter = RealtimeFormatter(context)
                        // The colour depends on the delay type of the same direction and on the
                        // delay in minutes.
                        val color = realtimeFormatter.getDelayColor(
                            if (isDepStbrd) ln.origin.departureDelayType else ln.origin.arrivalDelayType,
                            localeTime,
                            "stationtable"
                        )
                        layout.setTextColor(R.id.widget_delay, color)
                    } else {
                        layout.setTextViewText(
                            R.id.widget_delay,
                            ""
                        )
                    }

                    // timestring
                    layout.setTextViewText(
                        R.id.widget_update, String.format(
                            Locale.getDefault(),
                            "%s %02d:%02d",
                            context.getString(if (fn.isDeparture)
                                R.string.haf_departure_short
                            else
                                R.string.haf_arrival_short
                            ),
                            (planned / 100) % 24,
                            planned % 100
                        )
                    )

                    // add cancel information
                    if (jny.problemState == TalnolorDataTypes.ProblemState.CANCEL) {

                        // A cancelled journey gets the cancel icon, a delay-coloured time and
                        // struck-through time text.
                        layout.setImageViewResource(
                            R.id.widget_rt_icon, R.drawable.haf_ic_rt_cancel
                        )
                        layout.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE)
                        layout.setTextColor(
                            R.id.widget_update,
                            ContextCompat.getColor(context, R.color.haf_rt_delay)
                        )
                        // 17 = Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG
                        layout.setInt(R.id.widget_update, "setPaintFlags", 17)
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
                        layout.setViewVisibility(R.id.widget_rt_icon, View.INVISIBLE)
                    }

                    // everything done ... finally show row
                    views.addView(R.id.widget_member_layout, layout)

                }
            } catch (th: Throwable) {
                // A failing entry is skipped and the loop moves on to the next one.
                th.printStackTrace()
            }
        }

        // fill list with empty rows
        while (rowsShown < maxRows) {
            // Blank rows raise the count to maxRows, e.g. maxRows 4 with 1 row drawn adds 3
            // blanks.
            rowsShown++
            val layout = RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
            // The icon is removed entirely and every text is set to empty, so the row stays blank.
            layout.setViewVisibility(R.id.widget_line_haf_icon, View.GONE)
            layout.setTextViewText(R.id.widget_name, "")
            layout.setTextViewText(R.id.widget_delay, "")
            layout.setTextViewText(R.id.widget_update, "")
            layout.setTextViewText(R.id.widget_direction, "")
            views.addView(R.id.widget_member_layout, layout)
        }

    }

    init {
        // Integer division of the widget height by the minimum line height, minus 1, with a floor
        // of 3. For example, 400 px / 80 px − 1 gives 4, and 200 px / 80 px − 1 gives 1, which is
        // raised to 3.
        this.maxRows = 3.coerceAtLeast((WidgetUtils.getAppWidgetHeightInPixel(context, appWidgetId) / context.resources.getDimensionPixelSize(R.dimen.haf_widget_stationtable_line_min_height)) - 1)
    }
}
