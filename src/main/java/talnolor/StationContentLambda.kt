/*
 * Renders the owner's journey events. When (changed and 0xB) is 2 and composer.p() is true, it
 * calls composer.t() instead. Otherwise it passes the EventFilterViewModel's event items, or null
 * when there are no events, to JourneyEventsContent with callbacks bound to the owner.
 */
package talnolor

import androidx.compose.runtime.Composer

internal class StationContentLambda(val owner: StationContentOwner) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) != 2 || !composer.p()) {
            val journeyEvents = (owner.uiState.value as EventFilterViewModel).journeyEvents
            JourneyEventsContent(
                journeyEvents?.items,
                JourneyEventsBarItemLambda(owner),
                ErrorTextLambda(owner),
                false,
                composer,
                0,
                8,
            )
        } else composer.t()
    }
}
