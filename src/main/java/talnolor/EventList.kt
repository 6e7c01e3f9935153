package talnolor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.talnolor.data.Event2
import de.talnolor.utils.EventResourceProvider

/** The events as a scrolling list, one [EventItem] a row with a divider below it. */
@Composable
fun EventList(events: List<EventModel>, provider: EventResourceProvider, onEventClick: (Event2) -> Unit) {
    LazyColumn {
        items(events) { model ->
            EventItem(Modifier.fillMaxWidth().clickable { onEventClick(model.event) }, provider, model)
            Divider()
        }
    }
}
