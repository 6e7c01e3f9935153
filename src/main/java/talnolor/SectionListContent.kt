/*
 * A composable that wraps each section in an EventModel, lists them in an EventList on a
 * ContentSurface and passes taps to onSectionClick.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import de.talnolor.data.Event2
import de.talnolor.utils.EventResourceProvider

@Composable
fun SectionListContent(
  sections: List<Event2>,
  onSectionClick: (Event2) -> Unit
) {
  ContentSurface {
    EventList(sections.map(::EventModel), EventResourceProvider(LocalContext.current), onSectionClick)
  }
}
