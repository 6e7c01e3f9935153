/*
 * Composable lambda that draws a list of events. When the changed flags masked with 11 equal 2 and
 * the composer is skipping, it skips to the end of its group. Otherwise it builds an
 * EventResourceProvider from the Context in LocalContext and passes the events and click callback
 * to EventList.
 */
package talnolor

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import de.talnolor.data.Event2
import de.talnolor.utils.EventResourceProvider

class EventListComposable(
    val events: List<Event2>,
    val onEventClick: (Event2) -> Unit
) : Function2<ComposerHandle, Int, Unit> {
    override fun invoke(composer: ComposerHandle, changed: Int) {
        if (changed and 11 == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The provider is rebuilt from the current Context on each call that is not skipped.
            val eventFormatter = EventResourceProvider(composer.consume(LocalContext) as Context)
            EventList(events, eventFormatter, onEventClick, composer, 72)
        }

    }
}
