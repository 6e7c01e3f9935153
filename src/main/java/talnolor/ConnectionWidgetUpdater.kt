/*
 * Fills a connection widget for one widget id with connections from the request's start to its
 * target. updateContent drives the update. initConnectionHolder either reuses cached connections
 * or asks searchConnections for a fresh search, which pages through a data source until enough
 * connections are loaded. fillConnectionList then adds one RemoteViews row per filtered
 * connection. Pages are cached in numbered per-widget JSON files, which clearCache deletes in
 * index order.
 */
package talnolor

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils
import java.util.Calendar
import java.util.Locale

open class ConnectionWidgetUpdater(
    context: Context,
    appWidgetId: Int,
    requestParams: ConnectionRequest
) : WidgetUpdater<ConnectionRequest>(context, appWidgetId, requestParams) {
    /**
     * Last failure of a first search. searchConnections writes it, and updateContent reads it when
     * nothing can be listed. It is reset at the start of every update.
     */
    private var error: Throwable? = null

    /**
     * Widget height divided by the minimum row height, minus one, and never below two. For
     * example, 500 px over 100 px rows gives 5 - 1 = 4, while 150 px gives 0, which is raised to
     * 2.
     */
    val maxItems = (WidgetUtils.getAppWidgetHeightInPixel(
        context,
        appWidgetId
    ) / context.resources.getDimensionPixelSize(R.dimen.haf_widget_connection_line_min_height) - 1).coerceAtLeast(
        2
    )

    override val minLines: Int = 2

    override fun getLayoutId(): Int {
        return R.layout.haf_widget_connection
    }

    /**
     * Deletes files 0, 1, 2 and so on, stopping at the first index that cannot be deleted. A gap
     * in the indices therefore leaves later files in place.
     */
    override fun clearCache() {
        var i = 0
        while (context.deleteFile(cacheFileName(i))) i++
    }

    private fun cacheFileName(i: Int): String {
        return "widget.connection." + appWidgetId + "_" + i + ".json"
    }

    override suspend fun updateContent(views: RemoteViews) {
        val mp = TalnolorDateTime(0)
        requestParams.setDateInternal(mp, false)
        // Two more than the visible rows. searchConnections pages until it has this many, and
        // fillConnectionList filters before taking maxItems.
        requestParams.maxCount = maxItems + 2
        try {
            error = null
            val s = initConnectionHolder(mp, views)

            views.setTextViewText(
                R.id.widget_top_location,
                """
                ${requestParams.startLocation?.name}
                ${requestParams.targetLocation?.name}
                """.trimIndent()
            )
            // Only a null holder or a negative count leads to the default text. With zero
            // connections the list is cleared and stays empty.
            if (s != null && s.connectionCount >= 0) {
                views.removeAllViews(R.id.widget_member_layout)

                fillConnectionList(views, s)
            } else {
                // The field is copied first because the local name error below shadows it. The
                // no-connection string is used when nothing failed.
                val e = error
                val error = if (e != null) {
                    ErrorMessageFormatter.formatErrorForOutput(context, e)
                } else null
                views.setTextViewText(
                    R.id.widget_default_text, error
                        ?: context.getString(R.string.haf_no_connection)
                )
            }

            if (s != null) {
                refreshInterval =
                    refreshInterval.coerceAtMost(getUpdateInterval(s))
            }
        } catch (e: Exception) {
            Log.w("WIDGET LOG", e.message ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Returns the cached connections when they still cover maxItems rows; otherwise it runs a
     * stored search. Returns null if the search used yields nothing.
     */
    private suspend fun initConnectionHolder(
        mp: TalnolorDateTime,
        views: RemoteViews
    ): ConnectionHolder? {
        // A missing timestamp reads as 0, so the threshold is 300000 ms, already past, and a fresh
        // search is forced.
        val lastOnline = context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
            .getLong("lastonline", 0)
        // stored connections are reused until five minutes after the last online request, cut to full minutes
        val lastUpdateFromServerTime = (lastOnline + 300000) / 60000 * 60000
        // For example, lastOnline 1000090000 + 300000 = 1000390000, floored to 1000380000; before
        // that instant the cache is tried.
        var needStore = System.currentTimeMillis() >= lastUpdateFromServerTime
        var s: ConnectionHolder? = null
        if (!needStore) {
            var m = -1
            s = searchConnections(DataSource.LoadMode.LOAD)
            if (s != null) {
                m = TimeUtils.findStartOffset(s, mp)
                // With offset 0, the first cached connection's day and destination time are
                // compared against mp's day and hourMinuteValue.
                if (m == 0) {
                    val h = mp.daysSinceEpochBase
                    val m2 = mp.hourMinuteValue
                    val h2 = s.getConnection(0).departureDate.daysSinceEpochBase
                    // a first connection on an earlier day or earlier today is outdated
                    if (h2 < h
                        || h2 == h && s.getConnection(0).destination.time < m2
                    ) {
                        m = -1
                    }
                }
            }
            // The cache is kept only with an offset other than -1 and at least maxItems
            // connections from it. For example, offset 3 with maxItems 4 needs 7, so 6 cached
            // connections trigger a new search.
            needStore = !(m != -1 && s != null && m + maxItems <= s.connectionCount)
        }

        if (needStore) {
            clearCache()
            s = searchConnections(DataSource.LoadMode.STORE)
            if (s != null) {
                // Only a successful fresh search sets dataUpdated, sends the tracking event and
                // writes the update time; a cache hit does none of these.
                dataUpdated = true
                Webbug.trackEvent("connection-request")
                val niceTime = StringUtils.getNiceTime(context, mp)
                views.setTextViewText(R.id.widget_top_update, niceTime)
            }
        }
        return s
    }

    private suspend fun searchConnections(mode: DataSource.LoadMode): ConnectionHolder? {
        val dataSource: ConnectionDataSource = if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) {
            OfflineConnectionDataSource(context)
        } else {
            HciConnectionDataSource(context)
        }
        dataSource.setCacheMode(mode, cacheFileName(0))
        // A failed first search is stored in error and ends with null. Failures of later pages are
        // not recorded.
        var result = dataSource.search(requestParams).onFailure { error = it }.getOrNull() ?: return null
        var i = 0
        while (result.connectionCount < maxItems + 2) {
            val previousCount = result.connectionCount
            // Each page uses the next file index, so files stay gapless for clearCache. A failed
            // searchLater breaks before assigning, so the last good result is returned.
            dataSource.setCacheMode(mode, cacheFileName(++i))
            // try to load additional connections
            // stop as soon as not a single additional one is loaded

            result = dataSource.searchLater(result)
                .getOrNull() ?: break

            if (result.connectionCount <= previousCount) {
                break
            }
        }
        return result
    }

    /**
     * Rows come from connections passing ConnectionFilter for mp's day and minute of day, capped
     * at maxItems.
     */
    private fun fillConnectionList(
        views: RemoteViews, s: ConnectionHolder
    ) {
        val mp = TalnolorDateTime(0)
        val actMin = mp.getField(Calendar.HOUR_OF_DAY) * 60 + mp.getField(Calendar.MINUTE)
        val date = mp.daysSinceEpochBase

        HafaslibUtils.connections(s).asSequence()
            .filter(ConnectionFilter(date, actMin)).take(maxItems)
            .forEach { d1 ->
                // generate connection entry
                val views1 =
                    RemoteViews(context.packageName, R.layout.haf_widget_entry_conn)

                try {
                    val j = d1.sections
                    var first = true

                    // Only the first isCancelled section gets name and platform. Shown sections
                    // that are not isCancelled get an empty name.
                    var addName = true
                    for (b1 in j) {
                        // of several sections in a row that are not isCancelled, only the first one is shown
                        if (first || b1.isCancelled) {
                            // After an isCancelled section the next one is shown as well. After
                            // any other shown section, sections are skipped until another
                            // isCancelled one.
                            first = b1.isCancelled
                            var a: RemoteViews = RemoteViews(
                                context.packageName,
                                R.layout.haf_widget_entry_conn_elem
                            )

                            val icon = ProductResourceProvider(context, b1).drawableResourceId
                            a.setImageViewResource(R.id.widget_line_haf_icon, icon)
                            if (b1.isCancelled) {
                                if (addName) {
                                    a.setTextViewText(R.id.widget_train_name, b1.name)

                                    val plat = b1.departureTime.platform
                                    val text = plat?.getDisplayName()
                                    if (plat != null && text != null && text.isNotEmpty()) {
                                        views1.setTextViewText(
                                            R.id.widget_gleis,
                                            StringUtils.formatPlatformLong(context, plat, R.string.haf_platform_format)
                                        )
                                    }
                                    addName = false
                                }
                            } else {
                                a.setTextViewText(R.id.widget_train_name, "")
                            }
                            views1.addView(R.id.widget_conn_list, a)
                        }
                    }

                    var text: String? = null
                    var icon = R.drawable.haf_ic_rt_info
                    // Order matters: a cancel with an alternative is matched before the plain
                    // alternative and cancel cases. When nothing matches, the icon is hidden.
                    when {
                        // connection cancelled and has alt
                        d1.problemState == TalnolorDataTypes.ProblemState.CANCEL && d1.alternativeState == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE -> {
                            text = context.resources.getString(R.string.haf_has_rtinfo)
                            icon = R.drawable.haf_ic_rt_cancel
                        }
                        // has alternative atleast
                        d1.alternativeState == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE -> {
                            text = context.resources.getString(R.string.haf_rt_hasalt)
                            icon = R.drawable.haf_ic_rt_cancel
                        }
                        // has problem?
                        d1.problemState == TalnolorDataTypes.ProblemState.CANCEL -> {
                            text = context.resources.getString(R.string.haf_rt_cancel)
                            icon = R.drawable.haf_ic_rt_cancel
                        }
                        d1.problemState == TalnolorDataTypes.ProblemState.TOOLATE -> {
                            text = context.resources.getString(R.string.haf_rt_delay)
                            icon = R.drawable.haf_ic_rt_warn
                        }
                    }

                    if (text != null) {
                        views1.setTextViewText(R.id.widget_rt_text, text)
                        views1.setImageViewResource(R.id.widget_rt_icon, icon)
                        views1.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE)
                    } else {
                        views1.setViewVisibility(R.id.widget_rt_icon, View.GONE)
                    }


                    val c1 = TimeUtils.findCurrentSectionIndex(d1)
                    // Integer.MIN_VALUE marks no usable delay, either because the current section
                    // index is out of range or because its delay is negative; it clears the delay
                    // text.
                    val delay = if (c1 < j.size && j[c1].departureTime.delay >= 0) {
                        j[c1].departureTime.delay.let {
                            TimeUtils.addDelay(it, j[c1].departureTime.time)
                        }.let { ByteArrayTools.calculateDelay(it) }
                    } else Integer.MIN_VALUE

                    if (delay != Integer.MIN_VALUE) {
                        // Non-negative delays get a plus sign: 3 shows +3, and -2 shows -2.
                        views1.setTextViewText(
                            R.id.widget_start_delay,
                            if (delay >= 0) "+$delay" else delay.toString()
                        )

                        views1.setTextColor(
                            R.id.widget_start_delay,
                            RealtimeFormatter(context).getDelayColor(
                                j[c1].departureTime.realtimeState,
                                delay,
                                "connection"
                            )
                        )
                    } else {
                        views1.setTextViewText(R.id.widget_start_delay, "")
                    }

                    // The start is the first section's departure, the end the last section's
                    // arrival.
                    val startText = formatTime(j[0].departureTime.time)
                    views1.setTextViewText(R.id.widget_start_time, startText)
                    val endText = formatTime(j.last().arrivalTime.time)
                    views1.setTextViewText(R.id.widget_end_time, endText)
                } catch (e: Exception) {
                    // After a failure, for example j[0] with no sections, the partly filled row is
                    // still added below.
                    e.printStackTrace()
                }
                views.addView(R.id.widget_member_layout, views1)
            }
    }

    companion object {
        /**
         * Formats HHMM as hh:mm with hours wrapped at 24, so 2515 gives 01:15 and 905 gives 09:05.
         */
        fun formatTime(i: Int): String {
            return String.format(
                Locale.getDefault(),
                "%02d:%02d", i / 100 % 24, i % 100
            )
        }
    }
}
