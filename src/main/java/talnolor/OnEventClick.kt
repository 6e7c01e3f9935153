package talnolor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.Event2
import de.talnolor.utils.livedata.Event

/** A tapped event is shown on the events map, its place selected. */
class OnEventClick(private val activity: ComponentActivity, private val viewNavigation: ViewNavigation) :
    (Event2) -> Unit {
    override fun invoke(event: Event2) {
        val viewModel = ViewModelProvider(activity)[EventFilterViewModel::class.java]
        viewModel.eventLiveData.value = Event(event.location)
        viewModel.mapShown.value = true
    }
}
