// Stand-in for the journey planner's tariff search (HCI stand-in, see HciStubServer): the fares of
// a trip, computed from the fare table ("fares") of the timetable's data file (stubs/resources/hci/timetable.json by default). The trip
// is the first one of the timetable from the start to the target (TripSearch.kt); its price
// follows from how many fare zones its stops lie in. A trip through a stop without a zone, or
// through more zones than the table has prices for, has no fare.
package de.talnolor.stubs.hci

import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** A fare of a set: its price for 1, 2, ... zones, in cents, its product code in the ticket shop and the traveller it is for. */
class ZoneFare(val name: String, val prices: List<Int>, val product: Int? = null, val traveller: String? = null)

class FareSet(val name: String, val fares: List<ZoneFare>)

class FareTable(val currency: String, val zones: Map<String, Int>, val sets: List<FareSet>) {

    /** The zones that [trip] passes through, or null when one of its stops lies in none. */
    fun zonesOf(trip: Trip): Set<Int>? =
        trip.legs.flatMap { leg -> (leg.from..leg.to).map { leg.timetable.lines[leg.line].stops[it] } }
            .map { zones[it] ?: return null }.toSet()

    /**
     * The "trfRes" of [trip]: each set with the price of each fare for the trip's number of zones;
     * null when it has none. A fare's traveller is its value for the app's "traveller" filter; a
     * fare with a product code links to it in the ticket shop (a TARIFF_WITH_EOS link naming the
     * product), and the booking result ("bookRes") offers each such product at its price in the
     * trip's zones, from the trip's first stop to its last, valid from the trip's departure on [date].
     */
    fun tariff(trip: Trip, date: String): JsonObject? {
        val zones = zonesOf(trip) ?: return null
        val count = zones.size
        val offers = ArrayList<JsonObject>()
        // The trip's ticket: the first fare that the shop sells, linked once more for the whole trip
        var ticket: JsonObject? = null
        val tariff = buildJsonObject {
            put("fareSetL", JsonArray(sets.map { set ->
                buildJsonObject {
                    put("name", set.name)
                    put("desc", "$count zone(s)")
                    put("fareL", JsonArray(set.fares.map { fare ->
                        val amount = fare.prices.getOrNull(count - 1) ?: return null
                        buildJsonObject {
                            put("name", fare.name)
                            put("price", buildJsonObject { put("amount", amount); put("currency", currency) })
                            fare.traveller?.let { put("cFltrDataL", JsonArray(listOf(buildJsonObject { put("id", "traveller"); put("value", it) }))) }
                            fare.product?.let { product ->
                                val content = "product=$product;customer=${fare.traveller.orEmpty()};path=${set.name}/${fare.name}"
                                val link = buildJsonObject {
                                    put("name", fare.name)
                                    put("content", buildJsonObject { put("type", "TARIFF_WITH_EOS"); put("content", Base64.getEncoder().encodeToString(content.toByteArray())) })
                                }
                                put("extCont", link)
                                if (ticket == null) ticket = JsonObject(link + ("name" to JsonPrimitive("${set.name}: ${fare.name}")))
                                offers += buildJsonObject {
                                    put("PRD", product)
                                    put("PRC", buildJsonObject { put("A", amount) })
                                    put("FP", buildJsonObject { put("CC", currency) })
                                    put("SV", buildJsonObject { put("VL", JsonArray(zones.sorted().map(::JsonPrimitive))) })
                                    put("temporalFareValidity", buildJsonObject {
                                        put("beginDate", date); put("beginTime", "%02d%02d00".format(trip.dep / 60, trip.dep % 60))
                                    })
                                }
                            }
                        }
                    }))
                }
            }))
            ticket?.let { put("extCont", it) }
        }
        val ends = listOf(trip.legs.first().let { it.timetable to it.fromId }, trip.legs.last().let { it.timetable to it.toId })
        return JsonObject(tariff + ("bookRes" to buildJsonObject {
            put("BOG", buildJsonObject { put("BOL", JsonArray(offers)) })
            put("common", buildJsonObject {
                put("locL", JsonArray(ends.map { (timetable, id) -> buildJsonObject { put("name", timetable.find(id, null)?.name); put("extId", id) } }))
            })
        }))
    }

    companion object {
        /** Reads the fare table ("fares") of a timetable data file's root. */
        fun read(root: JsonObject): FareTable {
            val fares = root["fares"]?.jsonObject ?: return FareTable("EUR", emptyMap(), emptyList())
            return FareTable(
                fares["currency"]!!.jsonPrimitive.content,
                fares["zones"]!!.jsonObject.mapValues { it.value.jsonPrimitive.int },
                fares["sets"]!!.jsonArray.map { s ->
                    FareSet(s.jsonObject["name"]!!.jsonPrimitive.content, s.jsonObject["fares"]!!.jsonArray.map { f ->
                        ZoneFare(
                            f.jsonObject["name"]!!.jsonPrimitive.content, f.jsonObject["prices"]!!.jsonArray.map { it.jsonPrimitive.int },
                            f.jsonObject["product"]?.jsonPrimitive?.int, f.jsonObject["traveller"]?.jsonPrimitive?.content
                        )
                    })
                },
            )
        }
    }
}
