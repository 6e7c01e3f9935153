package talnolor

import de.talnolor.data.TariffData

/** The parts of a finished tariff search; any part may be missing when the filter skips it. */
class TariffSearchResult(
    val first: TariffData?,
    val second: TariffData?,
    val third: TariffData?,
    val base: String?
)
