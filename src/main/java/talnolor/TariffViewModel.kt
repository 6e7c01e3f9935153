/*
 * Base view model that exposes a TariffLoader's data and derives display flags from it with
 * LiveData.map. Each derived flag is recomputed only when its own source LiveData emits.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

abstract class TariffViewModel(tariffLoader: TariffLoader) : BaseViewModel() {

    @JvmField
    val loader: TariffLoader = tariffLoader

    @JvmField
    val tariff = loader.tariffs

    /**
     * Changing this does not recompute isLoadingVisible or isErrorVisible until loader.loadingData
     * emits again.
     */
    @JvmField
    val loading = MutableLiveData(false)

    /**
     * Reads loading, declared above: map runs its lambda at once when the loader's loading data
     * already holds a value.
     */
    @JvmField
    val isLoadingVisible = loader.loadingData.map { isLoading ->
        !loading.value!! && isLoading
    }

    @JvmField
    val hasSelection = loader.selectedTariff.map {
        it != null
    }

    /**
     * True only while both this loading flag and the loader's loading data are true; the !! throws
     * if loading is set to null.
     */
    @JvmField
    val isErrorVisible = loader.loadingData.map { isLoading ->
        loading.value!! && isLoading
    }

    @JvmField
    val hasError = MutableLiveData(false)

    @JvmField
    val message = loader.message

    @JvmField
    val hasItems = loader.tariffItems.map {
        // A null or empty collection gives false.
        !(it?.isEmpty() ?: true)
    }

    @JvmField
    val items = loader.tariffItems

    /**
     * Keys [null, "A"] give true, [null, null] false, an empty collection true, and null false.
     */
    @JvmField
    val hasSingleUnnamedTariff = items.map {

        val isWithoutNameCountOne = it?.let { items ->
            items.count {
                it.key == null
            } == 1
        } ?: false

        isWithoutNameCountOne || it?.isEmpty() ?: false
    }

    @JvmField
    val isIdle = hasSingleUnnamedTariff.map { !it }
}
