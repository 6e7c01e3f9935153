package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.runBlocking

/**
 * The home module of the favourite journeys: the next connection of the favourite search used
 * last (a long tap in the history marks a search), searched anew each time the module is shown.
 */
class FavoriteJourneysHomeModule(view: View) {
    val connectionView: ConnectionView = view.findViewById(R.id.connection_home_favorite_journey)
    private val message: TextView = view.findViewById(R.id.text_home_favorite_journeys_message)

    /** The favourite's search that the module shows the next connection of. */
    var request: ConnectionRequest? = null

    fun load(context: Context) {
        val favorite = History.getConnectionRequestHistory().items.filter { it.isFavorite }.maxByOrNull { it.mruTimestamp }
        if (favorite == null) {
            refresh(false, context.getString(R.string.haf_home_favorite_journeys_empty))
            return
        }
        // From now on, whatever time the search was made for
        val request = ConnectionRequest(favorite.data).apply { setDate(TalnolorDateTime()) }
        this.request = request
        Thread(JourneyLoader(context.applicationContext, request)).start()
    }

    /** Shows the connection, or [text] in its place. */
    fun refresh(showJourney: Boolean, text: String) {
        connectionView.visibility = if (showJourney) View.VISIBLE else View.GONE
        message.visibility = if (showJourney) View.GONE else View.VISIBLE
        message.text = text
    }

    inner class JourneyLoader(private val context: Context, private val request: ConnectionRequest) : Runnable {
        val outer get() = this@FavoriteJourneysHomeModule

        override fun run() {
            val result = runBlocking { HciConnectionDataSource(context).search(request) }
            val found = result.getOrNull()?.takeIf { it.connectionCount > 0 }
            if (found != null) {
                AppUtils.runOnUiThread(DispatchRunnable3(0, this, ConnectionData(found)))
            } else {
                val text = result.exceptionOrNull()?.let { ErrorMessageFormatter.formatErrorForOutput(context, it).toString() }
                AppUtils.runOnUiThread(FavoriteJourneysRefreshRunnable(outer, false, text ?: context.getString(R.string.haf_no_connection)))
            }
        }
    }
}

class FavoriteJourneysRefreshRunnable(private val module: FavoriteJourneysHomeModule, private val showJourney: Boolean, private val text: String) : Runnable {
    override fun run() = module.refresh(showJourney, text)
}
