package talnolor

import android.appwidget.AppWidgetManager
import android.content.Context
import android.text.format.DateUtils
import android.widget.RemoteViews

/**
 * Fills one home-screen widget from its stored request (see updateWidget): the subclass writes the
 * content into the widget's views, this class hands them to the widget and tells when the widget
 * wants its next update.
 */
abstract class WidgetUpdater<T : Request>(val context: Context, val appWidgetId: Int, val requestParams: T) {

    // 0 connection widget, 1 station board widget
    open val widgetType: Int = 0

    // Rows that a widget shows at least
    open val minLines: Int = 3

    // Rows the last result could fill; only ever shrinks within one updater
    var rowLimit: Int = Int.MAX_VALUE

    // Milliseconds until the content goes stale; only ever shrinks within one updater
    var refreshInterval: Long = DateUtils.MINUTE_IN_MILLIS * 5

    // Set when this update asked the server (not the stored answer)
    var dataUpdated = false

    val online: Boolean
        get() = dataUpdated

    // When this widget wants its next update (valid when update returned true)
    var nextDate: Long = 0

    abstract fun getLayoutId(): Int

    abstract suspend fun updateContent(views: RemoteViews)

    abstract fun clearCache()

    /**
     * Builds the widget's views anew and shows them; true (with nextDate) when the widget wants
     * an update before [nextSearch].
     */
    suspend fun update(nextSearch: Long): Boolean {
        val views = RemoteViews(context.packageName, getLayoutId())
        updateContent(views)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        val wanted = System.currentTimeMillis() + refreshInterval
        if (wanted < nextSearch) {
            nextDate = wanted
            return true
        }
        return false
    }

    /** Until the first connection of [holder] departs, at least a minute. */
    fun getUpdateInterval(holder: ConnectionHolder): Long {
        if (holder.connectionCount == 0) return refreshInterval
        val first = holder.getConnection(0)
        val departure = first.departureDate.withHhmm(first.origin.departureTime)
        return (departure.toEpochMillis() - System.currentTimeMillis()).coerceAtLeast(DateUtils.MINUTE_IN_MILLIS)
    }

    companion object {
        /** The rows that [table] can fill. */
        @JvmStatic
        fun computeRowLimit(table: DepartureList): Int = table.size
    }
}
