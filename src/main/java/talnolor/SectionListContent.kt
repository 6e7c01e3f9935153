package talnolor

import androidx.compose.runtime.Composable
import de.talnolor.data.Event2

@Composable
fun SectionListContent(
  sections: List<Event2>,
  onSectionClick: (Event2) -> Unit
) {
  // Wraps the event list in the shared content surface; clicks pass through with the tapped event.
  ContentSurface {
    EventListComposable(sections, onSectionClick)
  }
}
