package talnolor

import de.talnolor.data.Message2
import de.talnolor.data.TariffData

/** The app's tariff data from a tariff result: its messages, resolved through the common remarks. */
object TariffConverter {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun convert(tariff: ConnectionTariff, details: Any?, external: Any?, common: CommonData?): TariffData {
        val messages = ArrayList<Message2>()
        HciUtils.addMessages(messages, tariff.messages, common, false, null)
        return TariffData(messages = messages)
    }
}
