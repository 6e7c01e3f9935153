package de.talnolor.utils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.TypedValue

object WidgetUtils {
    /** The widget's current height as the launcher reports it, in pixels; 0 when unknown. */
    @JvmStatic
    fun getAppWidgetHeightInPixel(context: Context, appWidgetId: Int): Int {
        val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId)
        val heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
