// Part of the HCI stand-in (HciStubServer): the push subscriptions, kept in memory per user.
// SubscrCreate gives the next id to the connection, interval, journey, region or news-feed subscription
// sent and keeps it (a one-time connection is monitored, others active), SubscrUpdate
// replaces a kept one, SubscrDelete drops it, SubscrSearch lists a user's ids by kind,
// SubscrDetails gives one back as it was sent (a region subscription without a region, i.e. one
// to products, with region id 0),
// SubscrUserUpdate pauses (active false) or resumes all of a user's pushes. SubscrChannelCreate
// registers a channel of a user (its name, the next id "ch<n>"), SubscrChannelDelete drops it. An unknown
// user or subscription is answered with the result code the app reads (NO_SUCH_USER /
// NO_SUCH_SUBSCRIPTION).
package de.talnolor.stubs.hci

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

class SubscriptionStore {

    /** One kept subscription: its kind ("conSubscr" ...), the part sent for it and its status. */
    class Subscription(val id: Int, val kind: String, val body: JsonObject, val status: String)

    private val users = HashMap<String, MutableMap<Int, Subscription>>()
    private var nextId = 1

    /** The channels (id to name) that each user registered. */
    private val channels = HashMap<String, MutableMap<String, String>>()
    private var nextChannel = 1

    /** The channels that [userId] has registered now, id to name. */
    @Synchronized
    fun channelsOf(userId: String): Map<String, String> = channels[userId].orEmpty().toMap()

    /** Users whose pushes are all paused (SubscrUserUpdate with active false). */
    private val inactive = HashMap<String, Boolean>()

    /** Whether [userId]'s pushes are sent, or all paused. */
    @Synchronized
    fun isActive(userId: String): Boolean = inactive[userId] != true

    /** The subscriptions that [userId] holds now (for tests to look at the server side). */
    @Synchronized
    fun of(userId: String): List<Subscription> = users[userId].orEmpty().values.toList()

    @Synchronized
    fun answer(method: String, req: JsonObject): JsonObject? {
        val userId = (req["userId"] as? JsonPrimitive)?.content ?: return null
        val subscrId = (req["subscrId"] as? JsonPrimitive)?.intOrNull
        return when (method) {
            "SubscrCreate" -> keep(userId, nextId++, req)
            // an update answers with the user it was made for
            "SubscrUpdate" -> JsonObject((if (users[userId]?.containsKey(subscrId) == true) keep(userId, subscrId!!, req) else failure(userId, subscrId)) + ("userId" to JsonPrimitive(userId)))
            "SubscrDelete" -> if (users[userId]?.remove(subscrId) != null) status("OK") else failure(userId, subscrId)
            "SubscrSearch" -> users[userId]?.let { search(it.values) } ?: status("NO_SUCH_USER")
            "SubscrDetails" -> users[userId]?.get(subscrId)?.let { details(it) } ?: failure(userId, subscrId)
            "SubscrChannelCreate" -> ("ch${nextChannel++}").let { id ->
                users.getOrPut(userId) { LinkedHashMap() }
                channels.getOrPut(userId) { LinkedHashMap() }[id] = (req["name"] as? JsonPrimitive)?.content.orEmpty()
                JsonObject(status("OK") + ("channelId" to JsonPrimitive(id)))
            }
            "SubscrChannelDelete" -> if (channels[userId]?.remove((req["channelId"] as? JsonPrimitive)?.content) != null) status("OK") else status("NO_SUCH_CHANNEL")
            "SubscrUserUpdate" -> if (users.containsKey(userId)) status("OK").also { inactive[userId] = (req["active"] as? JsonPrimitive)?.booleanOrNull == false } else status("NO_SUCH_USER")
            else -> null
        }
    }

    private fun keep(userId: String, id: Int, req: JsonObject): JsonObject {
        val kind = KINDS.keys.firstOrNull { req[it] is JsonObject } ?: return status("FAIL")
        // monitoring 1: a single trip that is watched now; a repeated one waits for its next day. An
        // update may set the status (snoozed today, active again).
        val status = (req["status"] as? JsonPrimitive)?.content ?: if ((req["monitoring"] as? JsonPrimitive)?.intOrNull == 1) "MONITORING" else "ACTIVE"
        users.getOrPut(userId) { LinkedHashMap() }[id] = Subscription(id, kind, req[kind] as JsonObject, status)
        return buildJsonObject {
            put("result", buildJsonObject { put("resultCode", "OK") })
            put("subscrId", id)
            put("details", buildJsonObject { put("subscrId", id); put("status", status) })
        }
    }

    private fun details(s: Subscription) = buildJsonObject {
        put("result", buildJsonObject { put("resultCode", "OK") })
        put("details", buildJsonObject {
            put("subscrId", s.id)
            put("status", s.status)
            put(s.kind, if (s.kind == "regionSubscr" && "regionId" !in s.body) JsonObject(s.body + ("regionId" to JsonPrimitive(0))) else s.body)
        })
    }

    private fun failure(userId: String, subscrId: Int?): JsonObject =
        if (users[userId] == null) status("NO_SUCH_USER") else if (subscrId == null) status("FAIL") else status("NO_SUCH_SUBSCRIPTION")

    private fun search(subscriptions: Collection<Subscription>) = buildJsonObject {
        put("result", buildJsonObject { put("resultCode", "OK") })
        KINDS.forEach { (kind, list) ->
            put(list, JsonArray(subscriptions.filter { it.kind == kind }.map { s ->
                buildJsonObject { put("subscrId", s.id); put("status", s.status) }
            }))
        }
    }

    private fun status(code: String) = buildJsonObject { put("result", buildJsonObject { put("resultCode", code) }) }

    companion object {
        /** The part of a create request per kind, and the list a search answers it in. */
        private val KINDS = linkedMapOf("conSubscr" to "conSubscrL", "intvlSubscr" to "intvlSubscrL", "jnySubscr" to "jnySubscrL", "regionSubscr" to "regionSubscrL", "rssSubscr" to "rssSubscrL")
    }
}
