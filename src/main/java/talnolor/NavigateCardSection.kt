package talnolor

import androidx.lifecycle.LiveData
import de.talnolor.data.Connection
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.Text

/** A part of a navigation card about section [sectionIndex] of [connection]; before any progress the progress is null. */
abstract class NavigateCardSection(val connection: Connection, val sectionIndex: Int, val navigationProgress: LiveData<NavigationProgress?>) {
    val section = connection.getSection(sectionIndex)

    val departureStop: RealtimeInfo
        get() = section.departure

    val arrivalStop: RealtimeInfo
        get() = section.arrival

    abstract fun headText(navigationProgress: NavigationProgress?): Text
}
