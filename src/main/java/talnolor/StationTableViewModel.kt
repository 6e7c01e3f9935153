package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.utils.StringUtils

/** The texts and flags of the station board's request form, read from the shared request. */
class StationTableViewModel(request: LiveData<DepartureRequest>, private val source: StationTableLocationSource) {
    /** What the search shows: the departures or the arrivals. */
    val titleText: LiveData<CharSequence?> = request.map {
        source.context.getString(if (it.getDepart()) R.string.haf_title_stationtable_dep else R.string.haf_title_stationtable_arr)
    }
    // A station's name (other places' names only where LOCATION_NAMES_FOR_ALL_TYPES says so); the current position as such.
    val locationText: LiveData<CharSequence?> = request.map {
        if (it.startLocation?.type == 98) source.nameOf(it.startLocation) else LocationNameMapper(source).invoke(it) as CharSequence?
    }
    val locationContentDescription: LiveData<CharSequence?> = request.map { source.descriptionOf(it.startLocation) }
    val locationFocused = MutableLiveData<Boolean>()
    val nearbyFocused = MutableLiveData<Boolean>()

    /** "Now" while the request has no time, else the requested time. */
    val timeText: LiveData<CharSequence?> = request.map { req ->
        req.getDate()?.let { StringUtils.getNiceTime(source.context, it) } ?: source.context.getString(R.string.haf_date_now)
    }

    /** The direction is the board's one option. */
    val optionsDescription: LiveData<CharSequence?> = request.map { req ->
        req.targetLocation?.let { source.context.getString(R.string.haf_stationtable_direction, it.name) } ?: ""
    }
    val optionsSummary: LiveData<CharSequence?> = optionsDescription
    val optionsActive: LiveData<Boolean> = request.map { it.targetLocation != null }
}
