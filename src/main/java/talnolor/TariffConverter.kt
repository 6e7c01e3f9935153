package talnolor

import de.talnolor.data.Fare
import de.talnolor.data.FareSet
import de.talnolor.data.Message2
import de.talnolor.data.TariffData
import de.talnolor.data.TariffFarePrice

/**
 * The app's tariff data from a tariff result: its messages, resolved through the common remarks,
 * its fare sets with each fare's name, price, filter values and selling content, and the booking
 * result that the fares' products are built from.
 */
object TariffConverter {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun convert(tariff: ConnectionTariff, details: Any?, external: Any?, common: CommonData?): TariffData {
        val messages = ArrayList<Message2>()
        HciUtils.addMessages(messages, tariff.messages, common, false, null)
        // A set without a name goes by its description.
        val fareSets = tariff.fareSets.map { set ->
            FareSet(set.name ?: set.description, set.fareList.map { fare ->
                Fare(
                    fare.name, fare.price?.let { TariffFarePrice(it.amount, it.currency) },
                    fare.cFltrDataL.mapNotNull { f -> f.id?.let { id -> f.value?.let { id to it } } }.toMap(),
                    fare.extCont?.let { ExtContentConverter.convert(it, common) }
                )
            })
        }
        return TariffData(messages = messages, fareSets = fareSets, bookingResult = tariff.booking?.let { BookingResult(it) },
            quickActionExternalContent = tariff.extCont?.let { ExtContentConverter.convert(it, common) })
    }
}
