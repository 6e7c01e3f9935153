package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.TariffData
import de.talnolor.data.MigratingConnectionSerializer
import de.talnolor.data.MigrationJourneyProductSerializer

object JourneyEncoder {

    /**
     * One shared instance serves every encode and decode call below.
     */
    private val json = hm3.a { c = true }

    @JvmStatic
    fun encodeJourney(journey: Journey): String {
        return json.b(Journey.serializer(), journey)
    }

    @JvmStatic
    fun decodeJourney(json: String): Journey {
        // Decoding uses MigrationJourneyProductSerializer, not the Journey.serializer() used for
        // encoding.
        return this.json.c(MigrationJourneyProductSerializer, json)
    }

    @JvmStatic
    fun encodeRealtimeInfo(info: RealtimeInfo?): String? {
        // Null in gives null out.
        return info?.let { json.b(RealtimeInfo.serializer(), it) }
    }

    @JvmStatic
    fun decodeRealtimeInfo(text: String?): RealtimeInfo? {
        return text?.let { json.c(RealtimeInfo.serializer(), text) }
    }

    @JvmStatic
    fun encodeDataObject(connection: Connection?): String? {
        return connection?.let { json.b(Connection.serializer(), it) }
    }

    @JvmStatic
    fun decodeDataObject(json: String): Connection {
        return this.json.c(MigratingConnectionSerializer, json)
    }

    @JvmStatic
    fun decodeTariffData(text: String?): TariffData? {
        // Null and empty text both give null without parsing.
        return if (text != null && text.isNotEmpty()) json.c(TariffData.serializer(), text)
        else null
    }
}
