package talnolor

import android.content.Context
import de.talnolor.data.Journey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads a train's journey details (its stops) for the live map's train flyout. */
class JourneyLoader(private val context: Context) {

    /** The load running now, so that closing the flyout can stop it. */
    var job: Job? = null

    fun load(flyout: TrainFlyout, journey: Journey, listener: JourneyListener) {
        job?.cancel()
        job = MainScope().launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { journey.copy(stops = toJourneyDetails(JourneyReconstructor(context, journey).loadDetails())) }
            }
            result.onSuccess { listener.onJourneyLoaded(it) }
                .onFailure { listener.onLoadingError((it as? RequestException)?.error) }
        }
    }
}
