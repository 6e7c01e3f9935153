package talnolor

import de.talnolor.data.TariffLocationData

/**
 * The tariff data is ignored; only the set type matters here.
 */
class TariffLocationSet(
    tariffLocationData: TariffLocationData
) : SetFactory, SetProvider {
    override fun get(): MutableSet<Any> {
        // Keeps insertion order and drops duplicates.
        return LinkedHashSet()
    }

}
