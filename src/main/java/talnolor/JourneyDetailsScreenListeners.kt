package talnolor

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo
import de.talnolor.maps.data.MapData
import de.talnolor.utils.UiUtils

/** Shows the journey that the details screen's model loaded (kind 1: the loaded details). */
class JourneyObserver(private val screen: JourneyDetailsScreen2, kind: Int) : Observer<Journey?> {
    override fun onChanged(value: Journey?) {
        JourneyDetailsScreen2.updateJourney(screen, value)
        // The list has the stops by now, so the map action can be offered.
        screen.updateMenuActions()
    }
}

/** Locks the stop list while the journey's stops load (kind 1: the details' progress). */
class ProgressObserver(kind: Int, private val screen: JourneyDetailsScreen2) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val list = screen.detailsFragment ?: return
        list.isLocked = value
        list.updateAdapterState()
    }
}

/** Shows the error of the last load. */
class MessageObserver(private val screen: JourneyDetailsScreen2) : Observer<CharSequence?> {
    override fun onChanged(value: CharSequence?) {
        if (value != null) UiUtils.showToast(screen.context, value, Toast.LENGTH_LONG)
    }
}

/** Takes the shown journey as "my train", which the My train entry then opens. */
class TakeAsMyTrainClickListener(private val screen: JourneyDetailsScreen2) : View.OnClickListener {
    override fun onClick(v: View) {
        SelectedJourneyHolder.journey = screen.journey
    }
}

/** Uses the shown train as the departure of a connection search (from its first stop). */
class UseAsDepartureClickListener(private val screen: JourneyDetailsScreen2) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.showRouteOnMap()
    }
}

/** A tapped stop is shown on the map. */
class MapStopListener(private val screen: JourneyDetailsScreen2) : JourneyDetailsAdapter.ItemListener {
    override fun onStopClicked(stop: RealtimeInfo) {
        screen.showMap()
        screen.mapViewModel?.select(stop.location, true)
    }
}

/** Brings the journey's route into view once the map has it. */
class JourneyMapCallback(private val screen: JourneyDetailsScreen2) : (MapData) -> MapData {
    override fun invoke(data: MapData): MapData {
        screen.mapViewModel?.zoomToMapData(data, screen.animated)
        return data
    }
}
