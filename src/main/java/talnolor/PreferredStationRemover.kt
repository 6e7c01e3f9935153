/*
 * Removes one preferred station from the location being edited in the dialog's view model. The
 * station list is copied, the entry at the index is dropped, and a copied candidate is posted back
 * through setValue.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.data.history.SmartLocationCandidate

class PreferredStationRemover(private val owner: FavoriteLocationDialog) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val state: MutableLiveData<SmartLocationCandidate> = owner.viewModel.editedLocation
        val value = state.value
        if (value != null) {
            val preferredStations = value.preferredStations
            if (preferredStations != null) {
                // The copy leaves the list held by the current candidate unchanged.
                val list = preferredStations.toMutableList()
                // An index at or past the end changes nothing and publishes no value.
                if (index < list.size) {
                    val current = state.value
                    val updated = if (current != null) {
                        list.removeAt(index)
                        current.copy(preferredStations = list)
                    } else {
                        null
                    }
                    state.setValue(updated)
                }
            }
        }
    }
}
