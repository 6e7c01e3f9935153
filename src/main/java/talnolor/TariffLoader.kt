package talnolor

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import de.talnolor.data.TariffProduct
import de.talnolor.tariff.TariffList
import de.talnolor.tariff.filters.config.TariffFilterConfig
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class TariffLoader(val context: Context, val lifecycleOwner: LifecycleHolder) {

    val nameData = StateLiveData<String>()
    val loadingData = StateLiveData<Boolean>()
    val configData = StateLiveData<TariffFilterSetup>()

    abstract val tariffs: LiveData<TariffList>

    abstract val tariffProducts: LiveData<List<TariffProduct>>

    open fun update() {
        // Runs on the IO dispatcher, so results must be posted rather than set.
        LifecycleScopes.scopeOf(lifecycleOwner).launch(Dispatchers.IO) {
            // Every load or parse failure is rethrown as ConfigException, which ends the coroutine
            // before anything is posted.
            val config: TariffFilterConfig = try {
                InputStreamReader(TariffFilterConfig.openStream(context)).use {
                    JsonMapper().fromJson(it, TariffFilterConfig::class.java) as TariffFilterConfig
                }
            } catch (e: Resources.NotFoundException) {
                throw ConfigException(e)
            } catch (e: IOException) {
                throw ConfigException(e)
            } catch (e: JsonFormatException) {
                throw ConfigException(e)
            }

            // True only if the first tariff group has variants and the config holds a non-empty filter group
            val shouldFixTicketPicture = tariffs.value?.tariffGroups?.let {
                // An empty group list, or a first entry with no variants, gives false. Tariffs
                // that are not yet loaded also give false.
                if (it.isEmpty() || it[0].entries.isEmpty() || it[0].entries[0].variants.isEmpty()) false
                else config.filterGroups.any { it.isNotEmpty() }
            } ?: false
            loadingData.postValue(false)
            configData.postValue(TariffFilterSetup(config, TariffFilterSelection(config), shouldFixTicketPicture))
        }
    }
}
