package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.getSmartLocationCandidate
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent

/**
 * The favorite that the dialog adds or edits: its location, personal name, icon, quick-access flag
 * and preferred stations. Adding and saving mark it as favorite in the location history.
 */
class FavoriteLocationViewModel(
    val originalLocation: SmartLocationCandidate,
    quickAccess: Boolean,
) : ViewModel() {
    /** Has no value until a location is chosen. */
    val location = MutableLiveData<Location>().apply { originalLocation.location?.let { value = it } }
    val locationName: LiveData<CharSequence?> = location.map { it.name }
    val personalName = MutableLiveData(originalLocation.title)
    val iconName = MutableLiveData(originalLocation.iconName)
    val quickAccess = MutableLiveData(quickAccess)

    /**
     * The favorite as edited so far; it follows the location, name and icon, and holds the
     * preferred stations (empty slots are null; a new favorite starts with none).
     */
    val editedLocation: MutableLiveData<SmartLocationCandidate> = MediatorLiveData(originalLocation.copy(preferredStations = originalLocation.preferredStations.orEmpty())).apply {
        addSource(location) { value = value?.copy(location = it) }
        addSource(personalName) { value = value?.copy(title = it) }
        addSource(iconName) { value = value?.copy(iconName = it) }
    }
    val preferredStations: LiveData<List<Location?>> = editedLocation.map { it.preferredStations.orEmpty() }
    // A station is travelled from directly; other places get stations to travel from or to.
    val preferredStationsVisible: LiveData<Boolean> = location.map { it.type != 1 }
    val dismissEvent = MutableLiveData<Event<Unit>>()
    /** The user left the dialog without keeping the changes. */
    val cancelEvent = MutableLiveData<Event<Unit>>()
    val cancelableEvent = MutableLiveData<Event<Boolean>>()

    /** A location that is a favorite already is edited (save, delete), any other one is added. */
    val editMode = originalLocation.location?.let { History.isFavorite(it) } ?: false
    /** The location can only be chosen while the dialog was opened without one. */
    val locationSelectable = originalLocation.location == null
    // A contact's address is just another way of choosing the location.
    val contactImportAvailable get() = locationSelectable
    // Any favorite may be put into the history's quick access.
    val quickAccessVisible = true
    val preferredStationCount = PREFERRED_STATION_COUNT

    /** Adding needs a location and a personal name that is not blank. */
    val addEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? -> value = location.value != null && !personalName.value.isNullOrBlank() }
        addSource(location, update)
        addSource(personalName, update)
    }

    fun favoriteIcon(context: Context): LiveData<Drawable?> = iconName.map { name -> LocationIconLoader(context).invoke(SmartLocationCandidate(iconName = name)) }

    fun setLocation(location: Location) {
        this.location.value = location
        // Once a location is chosen, closing the dialog loses nothing that cannot be chosen again.
        cancelableEvent.setEvent(true)
    }

    /** Adds the favorite, or saves it in edit mode. */
    fun onActionClicked() {
        val location = location.value ?: return
        val previous = History.getSmartLocation(location)
        // Keeps the time it entered quick access, so its place there does not change on saving.
        val quickAccessTimestamp = if (quickAccess.value == true) previous.quickAccessTimestamp ?: System.currentTimeMillis() else null
        val smartLocation = SmartLocation(location, personalName.value?.trim(), previous.description, iconName.value, quickAccessTimestamp,
            editedLocation.value?.preferredStations?.filterNotNull())
        History.getLocationHistoryRepository().markAsFavorite(smartLocation, true)
        dismissEvent.setEvent(Unit)
    }

    fun delete() {
        History.markAsFavorite(location.value, false)
        dismissEvent.setEvent(Unit)
    }

    /** Reads the candidate and quick-access flag that FavoriteLocationDialog.Factory put into the arguments. */
    class Factory(private val arguments: Bundle?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FavoriteLocationViewModel(
            arguments?.getSmartLocationCandidate("FavoriteLocationViewModel.originalLocation") ?: SmartLocationCandidate(),
            arguments?.getBoolean("FavoriteLocationViewModel.quickAccess") ?: false,
        ) as T
    }

    private companion object {
        const val PREFERRED_STATION_COUNT = 3
    }
}
