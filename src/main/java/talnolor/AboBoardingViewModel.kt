package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import de.talnolor.data.Journey

/** The journey and the chosen start and end stops (indices into its stops) of the boarding screen. */
class AboBoardingViewModel : ViewModel() {
    @JvmField val journeyLiveData = MutableLiveData<Journey?>()
    @JvmField val departureIndexLiveData = MutableLiveData<Int?>()
    @JvmField val arrivalIndexLiveData = MutableLiveData<Int?>()

    // A start can be picked once the journey has stops; an end only after the start.
    @JvmField val departureEnabledLiveData: LiveData<Boolean> = journeyLiveData.map { it?.stops != null }
    @JvmField val arrivalEnabledLiveData: LiveData<Boolean> = departureIndexLiveData.map { it != null }
}
