package talnolor

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.gson.Gson
import com.google.gson.JsonParseException
import de.talnolor.data.TariffProduct
import de.talnolor.tariff.TariffGroup
import de.talnolor.tariff.TariffList
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tariff.filters.config.TariffFilterConfig
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class TariffLoader(val context: Context, val lifecycleOwner: LifecycleHolder) : TariffFilterListener {

    val nameData = StateLiveData<String>()
    val loadingData = StateLiveData<Boolean>()
    val configData = StateLiveData<TariffFilterSetup>()

    /** The filters' current choice; none until the filter configuration is loaded. */
    val selectedTariff: LiveData<TariffFilterSelection?> = configData.map { it?.selection }

    /** What to tell the user about the tariffs instead of or above them (e.g. that their refresh failed). */
    val message = MutableLiveData<CharSequence?>()

    abstract val tariffs: LiveData<TariffList>

    abstract val tariffProducts: LiveData<List<TariffProduct>>

    /** The groups of [tariffs] with the tariffs that the filter choice lets pass; empty groups are left out. */
    val tariffItems: LiveData<List<TariffGroup>?> by lazy {
        MediatorLiveData<List<TariffGroup>?>().apply {
            val filter = {
                val selection = selectedTariff.value
                value = tariffs.value?.getTariffGroups()?.filterNotNull()?.map { group ->
                    if (selection == null) group else group.filter(selection::matches)
                }?.filter { it.tariffs.isNotEmpty() }
            }
            addSource(tariffs) { filter() }
            addSource(selectedTariff) { filter() }
        }
    }

    override fun onFilterChanged(tariffFilter: TariffFilter, position: Int) {
        val setup = configData.value ?: return
        setup.selection.select(tariffFilter, position)
        configData.value = setup
    }

    open fun update() {
        // Runs on the IO dispatcher, so results must be posted rather than set.
        LifecycleScopes.scopeOf(lifecycleOwner).launch(Dispatchers.IO) {
            // Every load or parse failure is rethrown as ConfigException, which ends the coroutine
            // before anything is posted.
            val config: TariffFilterConfig = try {
                InputStreamReader(TariffFilterConfig.openStream(context)).use {
                    Gson().fromJson(it, TariffFilterConfig::class.java) as TariffFilterConfig
                }
            } catch (e: Resources.NotFoundException) {
                throw ConfigException(e)
            } catch (e: IOException) {
                throw ConfigException(e)
            } catch (e: JsonParseException) {
                throw ConfigException(e)
            }

            // True only if the first tariff group has variants and the config holds a non-empty filter group
            val shouldFixTicketPicture = tariffs.value?.getTariffGroups()?.let {
                // An empty group list, or a first entry with no variants (no filter values), gives
                // false. Tariffs that are not yet loaded also give false.
                if (it.isEmpty() || it[0]?.tariffs.isNullOrEmpty() || it[0]!!.tariffs[0].filterValues.isEmpty()) false
                else config.filterGroups.any { it.isNotEmpty() }
            } ?: false
            loadingData.postValue(false)
            configData.postValue(TariffFilterSetup(config, TariffFilterSelection(config), shouldFixTicketPicture))
        }
    }
}
