package de.talnolor.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import talnolor.WidgetStore
import talnolor.updateWidget

/**
 * The home-screen widgets: when the system asks for an update, the shared job (updateWidget) fills
 * each widget from the request stored under its id ("widgetdata"); a removed widget's request goes.
 */
open class WidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The searches block, so the update runs off the main thread while the broadcast is kept open
        // (there is none to keep when the receiver is called directly).
        val pending: PendingResult? = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                updateWidget(context, appWidgetIds)
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val store = WidgetStore.getEncryptedMap("widgetdata")
        appWidgetIds.forEach { store.put(it.toString(), null) }
    }
}

/** The station board widget (StationTableWidgetUpdater). */
class StationTableWidgetProvider : WidgetProvider()

/** The connection widget (ConnectionWidgetUpdater). */
class ConnectionWidgetProvider : WidgetProvider()
