package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.CurrentPositionResolver

/**
 * A screen that looks up the device position when asked (ClickHandler kind 3, e.g. the sharing
 * booking's button, see ButtonChangeListener): its view model shows the lookup in [Locating.locating]
 * until [positionReceived].
 */
interface CurrentPositionScreen {
    interface Locating {
        val locating: MutableLiveData<Boolean>
    }

    fun requireViewModel(): Locating

    var positionReceived: Boolean

    val positionResolver: Lazy<CurrentPositionResolver>
}
