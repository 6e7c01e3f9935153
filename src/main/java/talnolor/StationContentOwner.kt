package talnolor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.EventResourceProvider

/**
 * A station's events: [uiState] holds the events model whose events show; the bar shown without
 * events offers [onPlanJourneyClick] and [onShowMapClick].
 */
class StationContentOwner(
    val uiState: State<Any?>,
    val onPlanJourneyClick: () -> Unit,
    val onShowMapClick: () -> Unit,
)

/** The station's events, one [EventItem] a row, or the events bar with the error of their loading. */
@Composable
fun StationContent(owner: StationContentOwner) {
    // The cast throws if uiState holds anything other than EventFilterViewModel.
    val journeyEvents = (owner.uiState.value as EventFilterViewModel).journeyEvents
    val context = LocalContext.current
    val provider = remember(context) { EventResourceProvider(context) }
    JourneyEventsContent(
        journeyEvents?.items,
        { event -> EventItem(Modifier.fillMaxWidth(), provider, event) },
        {
            val message = journeyEvents?.error?.let { ErrorMessageFormatter.formatErrorForOutput(context, it).toString() }
            JourneyEventsBar(message, owner.onPlanJourneyClick, owner.onShowMapClick)
        },
        false,
    )
}
