/*
 * Converts journeys, realtime info, connections and tariff data to and from JSON using one shared
 * Json instance. Encoding uses each type's generated serializer, while journey and connection
 * decoding go through MigrationJourneyProductSerializer and MigratingConnectionSerializer instead.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.TariffData
import de.talnolor.data.MigratingConnectionSerializer
import de.talnolor.data.MigrationJourneyProductSerializer
import kotlinx.serialization.json.Json

object JourneyEncoder {

    /**
     * With ignoreUnknownKeys, decoding still succeeds when the JSON has properties that the target
     * class lacks.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun encodeJourney(journey: Journey): String {
        return json.encodeToString(Journey.serializer(), journey)
    }

    @JvmStatic
    fun decodeJourney(json: String): Journey {
        return this.json.decodeFromString(MigrationJourneyProductSerializer, json)
    }

    @JvmStatic
    fun encodeRealtimeInfo(info: RealtimeInfo?): String? {
        return info?.let { json.encodeToString(RealtimeInfo.serializer(), it) }
    }

    @JvmStatic
    fun decodeRealtimeInfo(text: String?): RealtimeInfo? {
        // Null text yields null; malformed JSON throws a serialization exception.
        return text?.let { json.decodeFromString(RealtimeInfo.serializer(), text) }
    }

    @JvmStatic
    fun encodeDataObject(connection: Connection?): String? {
        return connection?.let { json.encodeToString(Connection.serializer(), it) }
    }

    @JvmStatic
    fun decodeDataObject(json: String): Connection {
        return this.json.decodeFromString(MigratingConnectionSerializer, json)
    }

    @JvmStatic
    fun decodeTariffData(text: String?): TariffData? {
        // Empty text is treated like null and returns null instead of failing to decode.
        return if (text != null && text.isNotEmpty()) json.decodeFromString(TariffData.serializer(), text)
        else null
    }
}
