package de.talnolor.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.ConnectionRequest
import talnolor.DepartureRequest
import talnolor.WidgetStore
import talnolor.createLocationRepository

/**
 * The setup of a new home-screen widget (the configure activity of each widget kind): the
 * station of a board widget, or the start and target of a connection widget, each the first
 * place that the location search finds for the typed name. Saving keeps the request under the
 * widget's id ("widgetdata", read by updateWidget) and has the widget filled at once.
 */
open class WidgetSetupActivity(private val provider: Class<out WidgetProvider>) : AppCompatActivity() {

    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Leaving without saving tells the home screen not to place the widget.
        setResult(RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        val connection = provider == ConnectionWidgetProvider::class.java
        setContentView(R.layout.haf_screen_widget_setup)
        setTitle(if (connection) R.string.haf_widget_connection_name else R.string.haf_widget_stationtable_name)
        val start = findViewById<EditText>(R.id.input_widget_start)
        val target = findViewById<EditText>(R.id.input_widget_target)
        val message = findViewById<TextView>(R.id.text_widget_setup_message)
        start.setHint(if (connection) R.string.haf_hint_start else R.string.haf_widget_setup_station)
        target.visibility = if (connection) View.VISIBLE else View.GONE
        findViewById<View>(R.id.button_widget_save).setOnClickListener { button ->
            button.isEnabled = false
            lifecycleScope.launch {
                val from = find(start.text.toString())
                val to = if (connection) find(target.text.toString()) else null
                val request = when {
                    from == null || connection && to == null -> null
                    connection -> ConnectionRequest(from, to, null).serialize2(0)
                    else -> DepartureRequest(from, null, true).serialize2(0)
                }
                if (request == null) {
                    message.setText(R.string.haf_widget_setup_not_found)
                    button.isEnabled = true
                } else {
                    save(request)
                }
            }
        }
    }

    /** The first place that the location search finds for [name]; none for a blank name or a failed search. */
    private suspend fun find(name: String): Location? {
        if (name.isBlank()) return null
        val params = TalnolorLocationRequestParams().apply { location = Location(name.trim(), 1) }
        return withContext(Dispatchers.IO) { createLocationRepository(this@WidgetSetupActivity).search(params).getOrNull()?.firstOrNull() }
    }

    private fun save(request: String) {
        WidgetStore.getEncryptedMap("widgetdata").put(widgetId.toString(), request)
        // The new widget gets no update of its own from the system: its provider fills it now.
        provider.getDeclaredConstructor().newInstance().onUpdate(applicationContext, AppWidgetManager.getInstance(this), intArrayOf(widgetId))
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }
}

/** The station board widget's setup: its station. */
class StationTableWidgetSetupActivity : WidgetSetupActivity(StationTableWidgetProvider::class.java)

/** The connection widget's setup: its start and target. */
class ConnectionWidgetSetupActivity : WidgetSetupActivity(ConnectionWidgetProvider::class.java)
