package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.TariffData

/**
 * The parts a tariff search reads for one source. A filter string names no trip to price (the
 * screen's own search asks for one), so nothing fills the parts: they stay empty and the task
 * reports them as empty.
 */
class TariffSearchSource(val sourceId: String?) {

    val firstLive: LiveData<TariffData?> = MutableLiveData(null)
    val secondLive: LiveData<TariffData?> = MutableLiveData(null)
    val thirdLive: LiveData<TariffData?> = MutableLiveData(null)

    // The result names the source its parts came from.
    val base: String? get() = sourceId
}
