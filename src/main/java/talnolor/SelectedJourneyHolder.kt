package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Journey

/** The journey taken as "my train"; kept in the preferences so that it outlives the app's process. */
object SelectedJourneyHolder {
    private const val KEY = "my_train_journey"

    @JvmStatic
    var journey: Journey?
        get() = MainConfig.instance.getPref(KEY)?.let { JourneyEncoder.decodeJourney(it) }
        set(value) = MainConfig.instance.setPref(KEY, value?.let { JourneyEncoder.encodeJourney(it) })
}
