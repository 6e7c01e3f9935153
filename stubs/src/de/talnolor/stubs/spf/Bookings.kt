// Stand-in for the SPF backend's sharing bookings (part of SpfStubServer): the offers of
// stubs/resources/spf/offers.json (GET .../offer); the offers for a ride (POST .../offer with the
// ride's request properties: start, end, street, destStreet ...): those of the data that take a ride,
// each carrying the ride's properties back, priced by its fare (base fare and a price a km) for the
// air-line distance from start to end and titled by the ride's ends; a booking of an offer (POST
// .../order {"offerId", "requestProperties"}: the offer for that ride, when it names one; answered
// with the booking's entitlementId), its order (GET .../entitlement/<id>/order), the
// booking's usage (GET .../usage/<id>: its state, the operations it allows now, the ride's start and
// end time (a taxi's with its title, a scooter's with where it starts), a message while paused, a nextbike's lock code once unlocked) and operations on it
// (POST .../usage/<id>/operation {"operation"} gives an operationId; the operation is NEW until it is
// asked for (GET .../usage/<id>/operation/<opId>), which carries it out: ACCEPTED when the usage's
// state allows it, else FAILED with the reason). Unknown bookings answer 404.
// Everything is kept in memory.
package de.talnolor.stubs.spf

import de.talnolor.stubs.hci.Place
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlin.math.roundToInt

class Bookings {

    private val offers = Json.parseToJsonElement(javaClass.getResource("/spf/offers.json")!!.readText())
        .jsonObject.getValue("offers").jsonArray.map { it.jsonObject }

    private class Booking(val id: String, val offer: JsonObject) {
        var state = "NOT_USED"
        var start: String? = null
        var end: String? = null
        var unlocked = false
        val provider get() = offer.getValue("offer").jsonObject["provider"]?.jsonPrimitive?.content
    }

    private class Operation(val name: String) { var status = "NEW"; var error: String? = null }

    private val bookings = mutableMapOf<String, Booking>()

    /** The bookings as entries of the entitlement list: each under its offer's name, its own id as bookingId. */
    fun entitlements(): List<JsonObject> = bookings.values.map { booking ->
        buildJsonObject { put("id", booking.id); put("name", booking.offer.getValue("offer").jsonObject.getValue("name")); put("bookingId", booking.id) }
    }
    private val operations = mutableMapOf<String, Operation>()

    /** The operations that a booking allows in its state, each with its next state. */
    private fun Booking.allowed(): Map<String, String> = when (state) {
        "NOT_USED" -> if (provider == "nextbike") mapOf("UNLOCK" to "IN_USE", "CANCEL" to "USAGE_ENDED")
            else mapOf("START_USAGE" to "IN_USE", "CANCEL" to "USAGE_ENDED")
        "IN_USE" -> if (provider == "tier") mapOf("PAUSE_USAGE" to "PAUSED", "END_USAGE" to "USAGE_ENDED")
            else mapOf("END_USAGE" to "USAGE_ENDED")
        "PAUSED" -> mapOf("RESUME_USAGE" to "IN_USE", "END_USAGE" to "USAGE_ENDED")
        else -> emptyMap()
    }

    private val buttonTexts = mapOf("START_USAGE" to "Start ride", "PAUSE_USAGE" to "Pause ride", "RESUME_USAGE" to "Resume ride",
        "END_USAGE" to "End ride", "UNLOCK" to "Unlock", "CANCEL" to "Cancel booking")

    private fun now() = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString()

    private fun Booking.carryOut(op: Operation) {
        val next = allowed()[op.name]
        if (next == null) {
            op.status = "FAILED"; op.error = "${op.name} is not possible while the booking is $state"
            return
        }
        if (state == "NOT_USED") start = now()
        if (op.name == "UNLOCK") unlocked = true
        if (next == "USAGE_ENDED") end = now()
        state = next
        op.status = "ACCEPTED"
    }

    private fun Booking.usage(): JsonElement = buildJsonObject {
        put("id", id)
        put("status", state)
        put("providerId", provider)
        put("operations", buildJsonArray {
            allowed().keys.forEach { name -> add(buildJsonObject {
                put("name", name)
                // the button that the app shows for it; cancelling is the secondary one
                put("button", buildJsonObject { put("text", buttonTexts.getValue(name)); put("primary", name != "CANCEL") })
            }) }
        })
        put("trip", buildJsonObject {
            put("route", buildJsonObject {
                put("startTime", start); put("endTime", end)
                // the offer's ride: a taxi's title and subtitle, where a scooter stands as its start
                offer["ride"]?.jsonObject?.forEach { (key, value) -> put(key, value) }
            })
            put("time", buildJsonObject { put("start", start); put("end", end) })
        })
        // A paused ride tells what pausing means.
        if (state == "PAUSED") put("messages", buildJsonArray { add(buildJsonObject {
            put("text", "Ride paused"); put("descriptionButtonText", "More")
            put("descriptionTitle", "Paused ride"); put("description", "The vehicle stays yours while the ride is paused.")
        }) })
        // An unlocked nextbike shows its lock code as the vehicle's main text.
        put("vehicle", offer["vehicle"]!!.jsonObject.let { v ->
            if (unlocked) JsonObject(v + ("details" to buildJsonObject { put("primaryText", v.getValue("lockCode")) })) else JsonObject(v - "lockCode")
        })
    }

    /** The [entry] (an offer of the data with its fare) for the [ride] that its request properties name. */
    private fun forRide(entry: JsonObject, ride: JsonObject): JsonObject {
        val offer = entry.getValue("offer").jsonObject
        val fare = entry.getValue("fare").jsonObject
        val metres = metres(ride.getValue("start").jsonObject, ride.getValue("end").jsonObject)
        val price = fare.getValue("baseFare").jsonPrimitive.long + metres * fare.getValue("kmFare").jsonPrimitive.long / 1000
        val properties = JsonObject(ride + ("type" to offer.getValue("requestProperties").jsonObject.getValue("type")))
        return JsonObject(entry + mapOf(
            "offer" to JsonObject(offer + mapOf("requestProperties" to properties, "price" to JsonPrimitive(price))),
            "ride" to buildJsonObject {
                put("title", "Taxi to ${ride["destStreet"]?.jsonPrimitive?.content}"); put("subtitle", "from ${ride["street"]?.jsonPrimitive?.content}")
            },
        ))
    }

    /** The air-line distance in metres between two coordinates, as the HCI stand-in's places measure it. */
    private fun metres(from: JsonObject, to: JsonObject): Long {
        fun JsonObject.micro(key: String) = (getValue(key).jsonPrimitive.double * 1e6).roundToInt()
        return Place("start", "start", "A", from.micro("longitude"), from.micro("latitude"), 0)
            .distanceTo(to.micro("longitude"), to.micro("latitude")).toLong()
    }

    /** Answers a request under /api/b2c/m/v1 (path after it), or null when it is not about bookings. */
    fun answer(method: String, path: String, body: String): Pair<Int, String?>? {
        val parts = path.trim('/').split('/')
        return when {
            method == "GET" && path == "/offer" -> 200 to JsonObject(mapOf("offers" to buildJsonArray { offers.forEach { add(it) } })).toString()
            method == "POST" && path == "/offer" -> {
                val ride = Json.parseToJsonElement(body).jsonObject
                200 to JsonObject(mapOf("offers" to buildJsonArray { offers.filter { "fare" in it }.forEach { add(forRide(it, ride)) } })).toString()
            }
            method == "POST" && path == "/order" -> {
                val request = Json.parseToJsonElement(body).jsonObject
                val offerId = request["offerId"]?.jsonPrimitive?.content
                val offer = offers.firstOrNull { it.getValue("offer").jsonObject["id"]?.jsonPrimitive?.content == offerId }
                    ?: return 404 to null
                val ride = (request["requestProperties"] as? JsonObject)?.takeIf { "fare" in offer }
                val booking = Booking("b${bookings.size + 1}", ride?.let { forRide(offer, it) } ?: offer).also { bookings[it.id] = it }
                200 to buildJsonObject { put("entitlementId", booking.id) }.toString()
            }
            method == "GET" && parts.size == 3 && parts[0] == "entitlement" && parts[2] == "order" -> {
                val booking = bookings[parts[1]] ?: return 404 to null
                val offer = booking.offer.getValue("offer").jsonObject
                200 to buildJsonObject {
                    put("entitlementId", booking.id)
                    put("items", buildJsonArray { add(buildJsonObject {
                        put("product", buildJsonObject {
                            put("name", offer["name"]!!); put("provider", buildJsonObject { put("name", offer["provider"]!!) })
                        })
                        offer["requestProperties"]?.let { put("requestProperties", it) }
                        // the booked vehicle (a scooter's number and battery), its lock code kept back
                        put("payloadHolder", buildJsonObject { put("payload", JsonObject(booking.offer.getValue("vehicle").jsonObject - "lockCode" + listOfNotNull(booking.offer["tariff"]?.let { "tariff" to it }))) })
                    }) })
                }.toString()
            }
            parts.firstOrNull() == "usage" -> {
                val booking = bookings[parts.getOrNull(1)] ?: return 404 to null
                when {
                    method == "GET" && parts.size == 2 -> 200 to booking.usage().toString()
                    method == "POST" && parts.size == 3 && parts[2] == "operation" -> {
                        val name = Json.parseToJsonElement(body).jsonObject.getValue("operation").jsonPrimitive.content
                        val id = "${booking.id}-op${operations.size + 1}"
                        operations[id] = Operation(name)
                        200 to buildJsonObject { put("operationId", id) }.toString()
                    }
                    method == "GET" && parts.size == 4 && parts[2] == "operation" -> {
                        val op = operations[parts[3]]?.takeIf { parts[3].startsWith("${booking.id}-") } ?: return 404 to null
                        if (op.status == "NEW") booking.carryOut(op)
                        200 to buildJsonObject { put("status", op.status); put("errorMessage", op.error) }.toString()
                    }
                    else -> 404 to null
                }
            }
            else -> null
        }
    }
}
