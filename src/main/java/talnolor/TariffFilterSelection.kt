package talnolor

import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tariff.filters.config.TariffFilterConfig

/** The option chosen in each filter of [config]; a filter without a choice lets every fare pass. */
class TariffFilterSelection(val config: TariffFilterConfig) {
    private val chosen = HashMap<String, Int>()

    /** The index of the option chosen in [filter], -1 for none. */
    fun getSelected(filter: TariffFilter): Int = chosen[filter.id] ?: -1

    fun select(filter: TariffFilter, option: Int) {
        if (option in filter.options.indices) chosen[filter.id] = option else chosen.remove(filter.id)
    }

    /** Whether [tariff] has, for every filter with a choice, no value or the chosen option's. */
    fun matches(tariff: TariffInfoBox): Boolean = config.filterGroups.flatten().all { filter ->
        val option = filter.options.getOrNull(getSelected(filter)) ?: return@all true
        val value = tariff.filterValues[filter.id]
        value == null || value == option.value
    }
}

/** The loaded filter configuration, the user's choice in it and whether the tariffs vary by the filters. */
class TariffFilterSetup(val config: TariffFilterConfig, val selection: TariffFilterSelection, val shouldFixTicketPicture: Boolean)
