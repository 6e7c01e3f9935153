// Stand-in for the journey-planner backend ("HCI", the server behind the setting BASE_QUERY):
// a JDK HttpServer on 127.0.0.1 that reads the JSON request frames the app sends and answers each
// service request by computing it from the timetable in stubs/resources/hci/timetable.json.
// Served methods: LocMatch (name search, or a lid alone), LocSearch (stations by a free query, all without one), LocGeoPos (nearby / inside a rectangle; points of interest
// by category), GeoFeatureGeoPos (the traffic messages of the lines that stop in a rectangle), LocDetails (a
// station's lines as its products, and as a grid of the lines that leave it with their directions, in the station content template, with its notice; no grid where no line leaves), StationBoard (departures or arrivals at a station, or at the
// one nearest to a position, from a time, with the traffic messages of its lines),
// TripSearch (direct and one-change trips after or before a time, with earlier / later scrolling, kept to
// the request's products, changes, change times and vias, see TripSearch.kt; a start given only by coordinates departs from the nearest station; an address or point of interest
// as start or target is walked from / to its nearest station, a WALK section with its route's segments; each trip's id is made from its rides, sections carry platforms), TariffSearch (the fares of a trip
// from the fare table, see TariffSearch.kt), Reconstruction and ShareTrip (the trip of a connection's reconstruction context
// again, or as a text to share), JourneyDetails (the stops of one run of a line, by its jid, with its line's traffic messages) and
// JourneyMatch (the runs whose train number or line name is the typed text), JourneyGeoPos (the runs, with their course ahead and its times,
// inside a rectangle at a time, each at the position between its stops that their times give), GisRoute (a walk's route again, by
// the context of its section), and the push subscription
// requests SubscrCreate / SubscrUpdate / SubscrDelete / SubscrSearch / SubscrDetails / SubscrUserUpdate / SubscrChannelCreate /
// SubscrChannelDelete (SubscriptionStore.kt). A TripSearch under the interface extension TAXI (the
// taxi booking's request variant) finds a taxi ride straight to the target instead (taxiTrip).
// Under /web/ it serves the web pages that the settings name, each a plain page that names it.
// Started by tests (start(), then MainConfig.set("BASE_QUERY", server.baseQuery)) or on its own
// with main() on the port that src/main/assets/config.properties names.
package de.talnolor.stubs.hci

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import kotlin.math.roundToInt

class HciStubServer private constructor(private val server: HttpServer, private val timetable: Timetable) {

    /** The push subscriptions the app made, per user (SubscriptionStore.kt). */
    val subscriptions = SubscriptionStore()

    /** The fare table of the tariff search (TariffSearch.kt), the one that came with the timetable. */
    private val fares get() = timetable.fares

    val port: Int get() = server.address.port

    /** The value for the setting BASE_QUERY that points the app at this server. */
    val baseQuery: String get() = "http://127.0.0.1:$port$PATH"

    fun stop() = server.stop(0)

    /**
     * The web pages that the settings name (FAQ, privacy, info, imprint, support, the tickets' web
     * login ...): each answers a plain page that names it.
     */
    val webUrl: String get() = "http://127.0.0.1:$port$WEB_PATH"

    private fun page(exchange: HttpExchange) {
        exchange.use {
            val name = exchange.requestURI.path.removePrefix(WEB_PATH).trim('/')
            if (name.isEmpty()) return reply(exchange, 404, "no page named")
            reply(exchange, 200, "<html><head><title>$name</title></head><body><h1>$name</h1></body></html>", "text/html; charset=utf-8")
        }
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            if (exchange.requestURI.path != PATH) {
                return reply(exchange, 404, "no such service: ${exchange.requestURI.path}")
            }
            if (exchange.requestMethod != "POST") {
                return reply(exchange, 405, "HCI requests are posted")
            }
            val frame = try {
                Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
            } catch (e: Exception) {
                return reply(exchange, 400, "request is no JSON object: ${e.message}")
            }
            val requests = frame["svcReqL"] as? JsonArray ?: return reply(exchange, 400, "request without svcReqL")
            val answer = buildJsonObject {
                put("ver", frame["ver"] ?: JsonPrimitive("1.45"))
                frame["lang"]?.let { put("lang", it) }
                frame["id"]?.let { put("id", it) }
                put("svcResL", buildJsonArray { requests.forEach { add(answer(it.jsonObject, frame.string("ext"))) } })
            }
            reply(exchange, 200, answer.toString(), "application/json; charset=utf-8")
        }
    }

    private fun answer(serviceRequest: JsonObject, extension: String?): JsonObject {
        val method = serviceRequest.string("meth")
        val req = serviceRequest["req"] as? JsonObject ?: JsonObject(emptyMap())
        val result = when (method) {
            "LocMatch" -> locMatch(req)
            "LocSearch" -> locSearch(req)
            "LocGeoPos" -> locGeoPos(req)
            "LocDetails" -> locDetails(req)
            "StationBoard" -> stationBoard(req)
            "TripSearch" -> if (extension == TAXI_EXTENSION) taxiTrip(req) else tripSearch(req)
            "TariffSearch" -> tariffSearch(req)
            "Reconstruction" -> reconstruction(req)
            "SearchOnTrip" -> searchOnTrip(req)
            "ShareTrip" -> shareTrip(req)
            "JourneyDetails" -> journeyDetails(req)
            "JourneyMatch" -> journeyMatch(req)
            "JourneyGeoPos" -> journeyGeoPos(req)
            "GeoFeatureGeoPos" -> geoFeatureGeoPos(req)
            "GisRoute" -> gisRoute(req)
            "SubscrCreate", "SubscrUpdate", "SubscrDelete", "SubscrSearch", "SubscrDetails", "SubscrUserUpdate", "SubscrChannelCreate", "SubscrChannelDelete" ->
                subscriptions.answer(method, req)?.let { Success(it) } ?: Failure("$method without userId")
            else -> null
        }
        return buildJsonObject {
            method?.let { put("meth", it) }
            when (result) {
                null -> {
                    put("err", "FAIL")
                    put("errTxt", "method not served by the stand-in: $method")
                }
                is Failure -> {
                    put("err", "FAIL")
                    put("errTxt", result.text)
                }
                is Success -> {
                    put("err", "OK")
                    put("res", result.res)
                }
            }
        }
    }

    private sealed class Answer
    private class Success(val res: JsonObject) : Answer()
    private class Failure(val text: String) : Answer()

    private fun locMatch(req: JsonObject): Answer {
        val input = req["input"] as? JsonObject ?: return Failure("LocMatch without input")
        val loc = input["loc"] as? JsonObject
        // A trailing "?" marks the typed text as a prefix, which every search here is anyway.
        val name = loc?.string("name")?.trimEnd('?')?.trim()
        // A location given by its id alone (e.g. from a link) is matched by that id.
        val byId = loc?.string("lid")?.takeIf { name.isNullOrEmpty() }?.let { timetable.find(lidPart(it, "L") ?: it, null) }
        if (byId != null) return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("match", buildJsonObject { put("locL", JsonArray(listOf(location(byId, null)))) })
        })
        if (name.isNullOrEmpty()) return Failure("LocMatch without a name")
        val types = types(loc.string("type"))
        val found = timetable.match(name, types, input.int("maxLoc") ?: 0)
            .filter { passesFilters(it, input["locFltrL"]) }
        return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("match", buildJsonObject { put("locL", JsonArray(found.map { location(it, null) })) })
        })
    }

    /** A free search: the stations whose names fit the query, by name; without a query (the history's prefetch) all of them. */
    private fun locSearch(req: JsonObject): Answer {
        val query = req.string("query")?.trim()
        val found = timetable.places
            .filter { it.type == "S" && (query.isNullOrEmpty() || it.matchRank(query) != null) && passesFilters(it, req["locFltrL"]) }
            .sortedBy { it.name }
            .take(req.int("maxLoc")?.takeIf { it > 0 } ?: Int.MAX_VALUE)
        return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("locL", JsonArray(found.map { location(it, null) }))
        })
    }

    private fun locGeoPos(req: JsonObject): Answer {
        val stops = req.bool("getStops")
        val pois = req.bool("getPOIs")
        val types = buildSet {
            if (stops || !pois) add("S")
            if (pois) add("P")
        }
        val max = req.int("maxLoc") ?: 0
        val ring = req["ring"] as? JsonObject
        val rect = req["rect"] as? JsonObject
        val found: List<Pair<Place, Int?>> = when {
            ring != null -> {
                val centre = ring["cCrd"] as? JsonObject ?: return Failure("ring without cCrd")
                timetable.nearby(
                    centre.int("x") ?: 0, centre.int("y") ?: 0,
                    ring.int("minDist") ?: 0, ring.int("maxDist"), types, 0,
                )
            }
            rect != null -> {
                val ll = rect["llCrd"]!!.jsonObject
                val ur = rect["urCrd"]!!.jsonObject
                timetable.inside(ll.int("x")!!, ll.int("y")!!, ur.int("x")!!, ur.int("y")!!, types, 0).map { it to null }
            }
            else -> return Failure("LocGeoPos needs a ring or a rect")
        }
        val kept = found.filter { passesFilters(it.first, req["locFltrL"]) }.take(if (max > 0) max else Int.MAX_VALUE)
        // The places' notices (a station's info text) are the common remarks that their rRefL point at.
        val notices = kept.mapNotNull { it.first.info }.distinct()
        return Success(buildJsonObject {
            put("common", buildJsonObject {
                put("remL", JsonArray(notices.map { text -> buildJsonObject { put("type", "I"); put("code", "INFO"); put("txtN", text) } }))
            })
            put("locL", JsonArray(kept.map { (place, dist) -> location(place, dist, notices) }))
        })
    }

    private fun locDetails(req: JsonObject): Answer {
        val asked = req["locL"] as? JsonArray ?: return Failure("LocDetails without locL")
        val found = asked.mapNotNull { element ->
            val loc = element.jsonObject
            timetable.find(loc.string("extId") ?: lidPart(loc.string("lid"), "L"), loc.string("name"))
        }
        if (found.isEmpty()) return Failure("no such location")
        // The details of a station are the lines that stop there: the products of the common list.
        val products = found.flatMap { timetable.linesAt(it.id) }.distinctBy { it.name }
        // Its notice (a station's info text) is a remark that its rRefL points at, as in the nearby list: these come first.
        val notices = found.mapNotNull { it.info }.distinct()
        // And a grid of the lines that leave it (none where none does), a row each: the line and its direction; the cells' texts are remarks.
        val texts = ArrayList(notices)
        fun linesGrid(place: Place): JsonObject? {
            val leaving = timetable.lines.filter { place.id in it.stops && it.stops.last() != place.id }
            if (leaving.isEmpty()) return null
            return buildJsonObject {
                put("type", "LINES")
                put("title", "Lines")
                put("nRows", leaving.size)
                put("nCols", 2)
                put("itemL", JsonArray(leaving.flatMapIndexed { row, line ->
                    listOf(line.name, line.direction).mapIndexed { col, text ->
                        texts.add(text)
                        buildJsonObject { put("row", row); put("col", col); put("remL", JsonArray(listOf(JsonPrimitive(texts.size - 1)))) }
                    }
                }))
            }
        }
        val locations = found.map { place ->
            val refs = timetable.linesAt(place.id).map { line -> products.indexOfFirst { it.name == line.name } }
            // Its content shows in the station template (the first of the common templates).
            JsonObject(location(place, null, notices) + ("pRefL" to JsonArray(refs.map { JsonPrimitive(it) })) + ("gridL" to JsonArray(listOfNotNull(linesGrid(place))))
                + ("mapDtlCntStyX" to JsonPrimitive(0)))
        }
        return Success(buildJsonObject {
            put("common", buildJsonObject {
                put("tplL", JsonArray(listOf(buildJsonObject { put("id", "TPL_DEF_PLACE") })))
                put("prodL", JsonArray(products.map { line -> buildJsonObject { put("name", line.name); put("cls", line.product) } }))
                put("remL", JsonArray(texts.mapIndexed { i, text ->
                    buildJsonObject { if (i < notices.size) { put("type", "I"); put("code", "INFO") }; put("txtN", text) }
                }))
            })
            put("locL", JsonArray(locations))
        })
    }

    /**
     * The trips that leave (type DEP) or reach (ARR) the station from the requested date and time
     * on, in time order, at most maxJny; a direction keeps the departures that stop there later,
     * and a product filter the trips of its products.
     */
    private fun stationBoard(req: JsonObject): Answer {
        val loc = req["stbLoc"] as? JsonObject ?: return Failure("StationBoard without stbLoc")
        val station = station(loc) ?: return Failure("no such station")
        val departures = req.string("type")?.startsWith("ARR") != true
        val date = req.string("date") ?: return Failure("StationBoard without date")
        val time = req.string("time") ?: "000000"
        val from = time.substring(0, 2).toInt() * 60 + time.substring(2, 4).toInt()
        val direction = (req["dirLoc"] as? JsonObject)?.let { timetable.find(it.string("extId") ?: lidPart(it.string("lid"), "L"), it.string("name")) }
        val mask = productMask(req)
        val passing = timetable.board(station.id, departures, from, 0)
            .filter { p -> direction == null || !departures || direction.id in p.line.stops.drop(p.stopIndex + 1) }
            .filter { p -> mask == null || p.line.product and mask != 0 }
            .take(req.int("maxJny")?.takeIf { it > 0 } ?: Int.MAX_VALUE)
        val products = passing.map { it.line }.distinctBy { it.name to it.product }
        // The notices of the lines on the board go into the common remark list; each trip points at its line's ones.
        val remarks = products.map { it.name }.distinct().flatMap { timetable.messagesFor(it) }
        return Success(buildJsonObject {
            put("common", buildJsonObject {
                put("locL", JsonArray(listOf(location(station, null))))
                put("prodL", JsonArray(products.mapIndexed { i, line -> buildJsonObject { put("name", line.name); put("cls", line.product); put("icoX", i) } }))
                put("icoL", JsonArray(products.map { icon(it) }))
                put("remL", JsonArray(remarks.map { m -> buildJsonObject { put("type", "I"); put("code", m.id); put("txtN", m.text) } }))
            })
            put("jnyL", JsonArray(passing.map { p ->
                buildJsonObject {
                    put("jid", "1|${p.line.name}|${p.line.direction}|${p.start}|$date")
                    put("date", date)
                    put("prodX", products.indexOfFirst { it.name == p.line.name && it.product == p.line.product })
                    put("dirTxt", p.line.direction)
                    put("msgL", JsonArray(remarks.withIndex().filter { it.value.line == p.line.name }.map { (i, _) ->
                        buildJsonObject { put("type", "REM"); put("remX", i) }
                    }))
                    put("stbStop", buildJsonObject {
                        put("locX", 0)
                        put("idx", p.stopIndex)
                        val prefix = if (departures) "d" else "a"
                        put("${prefix}TimeS", hciTime(p.minute))
                        p.platform?.let { put("${prefix}PltfS", buildJsonObject { put("type", "PL"); put("txt", it) }) }
                    })
                }
            }))
        })
    }

    /** The stops of the run that a jid names, with their times and platforms. */
    private fun journeyDetails(req: JsonObject): Answer {
        val jid = req.string("jid") ?: return Failure("JourneyDetails without jid")
        val (line, run, jidDate) = run(jid) ?: return Failure("unknown journey: $jid")
        val date = req.string("date") ?: jidDate
        val common = CommonLists()
        val journey = journey(line, run, date, common)
        return Success(buildJsonObject {
            put("common", common.toJson())
            put("journey", journey)
        })
    }

    /**
     * The runs whose train number, line name or both ("RE 7 4711") are the typed text, spaces and case
     * aside, in the order they leave their first stop.
     */
    private fun journeyMatch(req: JsonObject): Answer {
        val typed = req.string("input")?.let(::key)?.takeIf { it.isNotEmpty() } ?: return Failure("JourneyMatch without input")
        val date = req.string("date") ?: java.time.LocalDate.now().format(DATE)
        val runs = timetable.lines.withIndex().flatMap { (li, line) ->
            line.departures.indices.filter { run ->
                val number = line.numbers.getOrNull(run)?.toString()
                typed == key(line.name) || number != null && (typed == number || typed == key(line.name + number))
            }.map { run -> li to run }
        }.sortedBy { (li, run) -> timetable.lines[li].departures[run] }
        val common = CommonLists()
        val journeys = runs.map { (li, run) -> journey(li, run, date, common) }
        return Success(buildJsonObject {
            put("common", common.toJson())
            put("jnyL", JsonArray(journeys))
        })
    }

    /**
     * The runs under way inside the rectangle at the date and time asked, each with its position
     * ("pos"): between the two stops it runs between then, as far as the time has gone from one to the other.
     */
    private fun journeyGeoPos(req: JsonObject): Answer {
        val rect = req["rect"] as? JsonObject ?: return Failure("JourneyGeoPos without rect")
        val ll = rect["llCrd"]?.jsonObject ?: return Failure("rect without llCrd")
        val ur = rect["urCrd"]?.jsonObject ?: return Failure("rect without urCrd")
        val date = req.string("date") ?: java.time.LocalDate.now().format(DATE)
        val minute = minutes(req.string("time"))
        val common = CommonLists()
        val journeys = timetable.lines.withIndex().flatMap { (li, line) ->
            line.departures.indices.mapNotNull { run -> position(line, line.departures[run], minute)?.let { Triple(li, run, it) } }
        }.filter { (_, _, pos) -> pos.first in ll.int("x")!!..ur.int("x")!! && pos.second in ll.int("y")!!..ur.int("y")!! }
            .map { (li, run, pos) ->
                JsonObject(journey(li, run, date, common) + ("pos" to buildJsonObject { put("x", pos.first); put("y", pos.second) })
                    + ("ani" to course(timetable.lines[li], timetable.lines[li].departures[run], minute, common)))
            }
        return Success(buildJsonObject {
            put("common", common.toJson())
            put("jnyL", JsonArray(journeys))
        })
    }

    /**
     * How a run of [line] that left its first stop at [start] goes on from [minute]: its course from the
     * stop it left last through the stops ahead ("polyG", a line of the common list), with the time
     * (ms from [minute], "mSecL") and heading ("dirGeoL", degrees) it passes each of them with.
     */
    private fun course(line: Line, start: Int, minute: Int, common: CommonLists): JsonObject {
        val times = line.runMinutes.map { start + it }
        val from = (1 until times.size).first { minute <= times[it] } - 1
        val stops = line.stops.drop(from).map { timetable.find(it, null)!! }
        val headings = stops.indices.map { i ->
            val (a, b) = if (i + 1 < stops.size) stops[i] to stops[i + 1] else stops[i - 1] to stops[i]
            Math.floorMod(Math.toDegrees(Math.atan2((b.x - a.x).toDouble(), (b.y - a.y).toDouble())).roundToInt(), 360)
        }
        return buildJsonObject {
            put("polyG", buildJsonObject { put("polyXL", JsonArray(listOf(JsonPrimitive(common.polyX(stops.map { it.y to it.x }))))) })
            put("mSecL", JsonArray(times.drop(from).map { JsonPrimitive((it - minute) * 60_000) }))
            put("dirGeoL", JsonArray(headings.map { JsonPrimitive(it) }))
        }
    }

    /** Where a run of [line] that left its first stop at [start] is at [minute]: null before it leaves and after it arrives. */
    private fun position(line: Line, start: Int, minute: Int): Pair<Int, Int>? {
        val times = line.runMinutes.map { start + it }
        if (minute < times.first() || minute > times.last()) return null
        val i = (1 until times.size).first { minute <= times[it] }
        val from = timetable.find(line.stops[i - 1], null)!!
        val to = timetable.find(line.stops[i], null)!!
        val part = (minute - times[i - 1]).toDouble() / (times[i] - times[i - 1])
        return Pair((from.x + (to.x - from.x) * part).roundToInt(), (from.y + (to.y - from.y) * part).roundToInt())
    }

    private fun key(text: String) = text.filterNot { it.isWhitespace() }.lowercase()

    /** Line index, run and date of a jid: "1|line|run|date" as trip sections write it, or "1|name|direction|start|date" as boards do. */
    private fun run(jid: String): Triple<Int, Int, String>? {
        val parts = jid.split('|')
        return when (parts.size) {
            4 -> {
                val line = parts[1].toIntOrNull()?.takeIf { it in timetable.lines.indices } ?: return null
                val run = parts[2].toIntOrNull()?.takeIf { it in timetable.lines[line].departures.indices } ?: return null
                Triple(line, run, parts[3])
            }
            5 -> {
                val line = timetable.lines.indexOfFirst { it.name == parts[1] && it.direction == parts[2] }.takeIf { it >= 0 } ?: return null
                val run = timetable.lines[line].departures.indexOf(parts[3].toIntOrNull()).takeIf { it >= 0 } ?: return null
                Triple(line, run, parts[4])
            }
            else -> null
        }
    }

    /** The common locations and products that journeys refer to by index. */
    private inner class CommonLists {
        val places = ArrayList<Place>()
        val products = ArrayList<Pair<Line, Int?>>()
        val remarks = ArrayList<TrafficMessage>()
        val polylines = ArrayList<String>()

        /** The index of the line through [points] (latitude, longitude in 1e-6 degrees) in the polyline list. */
        fun polyX(points: List<Pair<Int, Int>>): Int {
            polylines += encodePolyline(points)
            return polylines.size - 1
        }

        /** The indices in the remark list of the traffic messages of a line. */
        fun remX(line: Line): List<Int> = timetable.messagesFor(line.name).map { m ->
            if (m !in remarks) remarks += m
            remarks.indexOf(m)
        }

        fun locX(id: String): Int {
            val place = timetable.find(id, null)!!
            if (place !in places) places += place
            return places.indexOf(place)
        }

        fun prodX(line: Line, number: Int?): Int {
            val index = products.indexOfFirst { it.first.name == line.name && it.second == number }
            if (index >= 0) return index
            products += line to number
            return products.size - 1
        }

        fun toJson() = buildJsonObject {
            put("locL", JsonArray(places.map { location(it, null) }))
            put("prodL", JsonArray(products.mapIndexed { i, (line, number) ->
                buildJsonObject {
                    put("name", line.name)
                    number?.let { put("number", it.toString()) }
                    put("cls", line.product)
                    put("icoX", i)
                }
            }))
            // Each product's icon in its line's colours, and a line drawn in them (a journey's lDrawStyleX).
            put("icoL", JsonArray(products.map { (line, _) -> icon(line) }))
            put("lDrawStyleL", JsonArray(products.indices.map { i -> buildJsonObject { put("sIcoX", i); put("type", "SOLID") } }))
            put("remL", JsonArray(remarks.map { m -> buildJsonObject { put("type", "I"); put("code", m.id); put("txtN", m.text) } }))
            if (polylines.isNotEmpty()) put("polyL", JsonArray(polylines.map { buildJsonObject { put("crdEncYX", it) } }))
        }
    }

    /**
     * Google's polyline format as HCI sends lines: each coordinate (latitude first, in 1e-5 degrees)
     * as the zigzag-coded difference to the one before, in chunks of five bits from character code 63 on.
     */
    private fun encodePolyline(points: List<Pair<Int, Int>>): String {
        val out = StringBuilder()
        var last = 0 to 0
        fun put(delta: Int) {
            var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
            while (value >= 0x20) {
                out.append(((0x20 or (value and 0x1f)) + 63).toChar())
                value = value shr 5
            }
            out.append((value + 63).toChar())
        }
        for ((lat, lon) in points) {
            put(lat / 10 - last.first)
            put(lon / 10 - last.second)
            last = lat / 10 to lon / 10
        }
        return out.toString()
    }

    /** The icon of a line's product, in the line's colours. */
    private fun icon(line: Line) = buildJsonObject { put("fg", line.foreground); put("bg", line.background) }

    /** One run of a line as a journey with all its stops. */
    private fun journey(li: Int, run: Int, date: String, common: CommonLists): JsonObject {
        val line = timetable.lines[li]
        val start = line.departures[run]
        return buildJsonObject {
            put("jid", "1|$li|$run|$date")
            put("date", date)
            // Every run may be followed by a journey alarm.
            put("subscr", "F")
            val prodX = common.prodX(line, line.numbers.getOrNull(run))
            put("prodX", prodX)
            put("sumLDrawStyleX", prodX)
            put("resLDrawStyleX", prodX)
            put("dirTxt", line.direction)
            // The traffic messages of its line, as the boards show them.
            put("msgL", JsonArray(common.remX(line).map { i -> buildJsonObject { put("type", "REM"); put("remX", i) } }))
            put("stopL", JsonArray(line.stops.indices.map { pos ->
                buildJsonObject {
                    put("locX", common.locX(line.stops[pos]))
                    put("idx", pos)
                    val time = hciTime(start + line.runMinutes[pos])
                    val platform = line.platforms.getOrNull(pos)
                    if (pos > 0) {
                        put("aTimeS", time)
                        platform?.let { put("aPltfS", buildJsonObject { put("type", "PL"); put("txt", it) }) }
                    }
                    if (pos < line.stops.size - 1) {
                        put("dTimeS", time)
                        platform?.let { put("dPltfS", buildJsonObject { put("type", "PL"); put("txt", it) }) }
                    }
                }
            }))
        }
    }

    /** Minutes after midnight as HHmmss, with the days in front past midnight (01003000 is 00:30 the next day). */
    private fun hciTime(minute: Int): String {
        val days = minute / 1440
        val text = "%02d%02d00".format(minute % 1440 / 60, minute % 60)
        return if (days > 0) "%02d".format(days) + text else text
    }

    /** A product filter in BIT mode is a string of product bits, the first character bit 0 ("101" is classes 1 and 4); null without one. */
    private fun productMask(req: JsonObject): Int? = (req["jnyFltrL"] as? JsonArray).orEmpty().map { it.jsonObject }
        .firstOrNull { it.string("type") == "PROD" }
        ?.let { f -> f.string("value")?.let { v -> if (f.string("mode") == "BIT") v.foldIndexed(0) { bit, m, c -> if (c == '1') m or (1 shl bit) else m } else v.toIntOrNull() } }

    /** What a trip search asks beyond its ends: its product filter, changes, change times and vias (with their stay, "min"). */
    private fun tripOptions(req: JsonObject) = TripOptions(
        productMask = productMask(req),
        maxChanges = req.int("maxChg")?.takeIf { it >= 0 } ?: Int.MAX_VALUE,
        minChangeMinutes = req.int("minChgTime")?.takeIf { it >= 0 } ?: MIN_CHANGE_MINUTES,
        extraChangeMinutes = req.int("extChgTime")?.takeIf { it > 0 } ?: 0,
        vias = (req["viaLocL"] as? JsonArray).orEmpty().mapNotNull { via ->
            via.jsonObject["loc"]?.jsonObject?.let { station(it) }?.let { it.id to (via.jsonObject.int("min") ?: 0) }
        },
    )

    private fun tripSearch(req: JsonObject): Answer {
        val origin = (req["depLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TripSearch without a known station in depLocL")
        val destination = (req["arrLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TripSearch without a known station in arrLocL")
        // A scroll context ("F|date|minute" later, "E|date|minute" earlier) replaces date, time and direction.
        val scroll = req.string("ctxScr")?.split('|')?.takeIf { it.size == 3 }
        val date = scroll?.get(1) ?: req.string("outDate") ?: java.time.LocalDate.now().format(DATE)
        val count = (req.int("numF") ?: 0).takeIf { it > 0 } ?: 3
        val options = tripOptions(req)
        val trips = when (scroll?.get(0)) {
            "F" -> timetable.trips(origin.id, destination.id, options).filter { it.dep >= scroll[2].toInt() }.take(count)
            "E" -> timetable.trips(origin.id, destination.id, options).filter { it.dep <= scroll[2].toInt() }.takeLast(count)
            else -> timetable.search(origin.id, destination.id, minutes(req.string("outTime")), req["outFrwd"]?.let { req.bool("outFrwd") } ?: true, count, options)
        }
        return Success(JsonObject(connections(trips, date) + buildJsonObject {
            if (trips.isNotEmpty()) {
                put("outCtxScrF", "F|$date|${trips.last().dep + 1}")
                put("outCtxScrB", "E|$date|${trips.first().dep - 1}")
            }
        }))
    }

    /**
     * A taxi ride straight from the start to the target, leaving at the asked time: as long as the
     * air-line distance at 30 km/h (5 minutes at least), priced 3.50 EUR and 2.00 EUR a km. Its
     * fare is booked among the offers of the sharing backend's taxi provider ([TAXI_PROVIDER]): a
     * TARIFF_XBOOK link whose content names it.
     */
    private fun taxiTrip(req: JsonObject): Answer {
        val origin = (req["depLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TripSearch without a known station in depLocL")
        val destination = (req["arrLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TripSearch without a known station in arrLocL")
        val date = req.string("outDate") ?: java.time.LocalDate.now().format(DATE)
        val dep = minutes(req.string("outTime"))
        val metres = origin.distanceTo(destination.x, destination.y)
        val duration = maxOf(5, metres / 500)
        val link = buildJsonObject {
            put("name", "Taxi")
            put("content", buildJsonObject { put("type", "TARIFF_XBOOK"); put("content", java.util.Base64.getEncoder().encodeToString(TAXI_PROVIDER.toByteArray())) })
        }
        val fare = buildJsonObject {
            put("name", "Taxi")
            put("price", buildJsonObject { put("amount", 350 + metres * 200 / 1000); put("currency", "EUR") })
            put("extCont", link)
        }
        val ends = listOf(
            buildJsonObject { put("locX", 0); put("dTimeS", hhmmss(dep)) },
            buildJsonObject { put("locX", 1); put("aTimeS", hhmmss(dep + duration)) },
        )
        val connection = buildJsonObject {
            put("cid", "TAXI-0")
            put("date", date)
            put("dur", hhmmss(duration))
            put("chg", 0)
            put("dep", ends[0])
            put("arr", ends[1])
            put("secL", buildJsonArray {
                add(buildJsonObject {
                    put("type", "TAXI")
                    put("dep", ends[0])
                    put("arr", ends[1])
                    put("gis", buildJsonObject { put("dist", metres); put("durS", hhmmss(duration)) })
                })
            })
            put("trfRes", buildJsonObject {
                put("fareSetL", buildJsonArray { add(buildJsonObject { put("name", "Taxi"); put("fareL", buildJsonArray { add(fare) }) }) })
            })
        }
        return Success(buildJsonObject {
            put("common", buildJsonObject { put("locL", JsonArray(listOf(location(origin, null), location(destination, null)))) })
            put("outConL", buildJsonArray { add(connection) })
        })
    }

    /** The fares of the first trip from the start to the target that leaves at or after the time (else of the day's first). */
    private fun tariffSearch(req: JsonObject): Answer {
        val origin = (req["depLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TariffSearch without a known station in depLocL")
        val destination = (req["arrLocL"] as? JsonArray)?.firstOrNull()?.let { station(it.jsonObject) }
            ?: return Failure("TariffSearch without a known station in arrLocL")
        val trip = timetable.search(origin.id, destination.id, minutes(req.string("outTime")), true, 1).firstOrNull()
            ?: timetable.trips(origin.id, destination.id).firstOrNull() ?: return Failure("no trip to price")
        val tariff = fares.tariff(trip, req.string("outDate") ?: java.time.LocalDate.now().format(DATE)) ?: return Failure("no fare for this trip")
        return Success(buildJsonObject { put("common", JsonObject(emptyMap())); put("trfRes", tariff) })
    }

    /** The connection that a reconstruction context of a trip search names, as it is now. */
    private fun reconstruction(req: JsonObject): Answer {
        val context = req.string("ctxRecon")
            ?: (req["outReconL"] as? JsonArray)?.firstOrNull()?.jsonObject?.string("ctx")
            ?: return Failure("Reconstruction without ctxRecon")
        val (date, trip) = trip(context) ?: return Failure("unknown reconstruction context: $context")
        return Success(connections(listOf(trip), date))
    }

    /**
     * The trips on from where the traveller of a reconstruction context's trip is at the request's
     * time: at the last station of the trip reached by then (its start before it leaves), from the
     * time the trip is there, so the ride the traveller is on comes first.
     */
    private fun searchOnTrip(req: JsonObject): Answer {
        val context = req.string("ctxRecon") ?: return Failure("SearchOnTrip without ctxRecon")
        val (date, trip) = trip(context) ?: return Failure("unknown reconstruction context: $context")
        val now = minutes(req.string("outTime"))
        val stops = trip.legs.flatMap { leg -> (leg.from..leg.to).map { leg.timetable.lines[leg.line].stops[it] to leg.timeAt(it) } }
        val (station, time) = stops.lastOrNull { it.second <= now } ?: stops.first()
        val destination = trip.legs.last().toId
        if (station == destination) return Success(connections(emptyList(), date))
        return Success(connections(timetable.search(station, destination, time, true, (req.int("numF") ?: 0).takeIf { it > 0 } ?: 3), date))
    }

    /** A text that tells someone else the trip of a reconstruction context: subject and the rides with their times. */
    private fun shareTrip(req: JsonObject): Answer {
        val context = req.string("ctxRecon") ?: return Failure("ShareTrip without ctxRecon")
        val (date, trip) = trip(context) ?: return Failure("unknown reconstruction context: $context")
        fun name(id: String) = timetable.find(id, null)!!.name
        fun time(minutes: Int) = "%02d:%02d".format(minutes / 60, minutes % 60)
        val day = java.time.LocalDate.parse(date, DATE).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        val rides = trip.legs.joinToString("\n") { leg ->
            val line = timetable.lines[leg.line]
            "${time(leg.dep)} ${name(leg.fromId)} - ${line.name} -> ${line.direction} - ${time(leg.arr)} ${name(leg.toId)}"
        }
        return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("texts", buildJsonArray {
                add(buildJsonObject {
                    put("subject", "${name(trip.legs.first().fromId)} - ${name(trip.legs.last().toId)}")
                    put("text", "$day\n$rides")
                })
            })
        })
    }

    /** The date and trip of a reconstruction context "STUB|date|line,run,from,to;...[|F=place][|T=place]" that tripSearch writes. */
    private fun trip(context: String): Pair<String, Trip>? {
        val parts = context.split('|')
        if (parts.size !in 3..5 || parts[0] != "STUB") return null
        fun walked(key: String) = parts.drop(3).firstOrNull { it.startsWith("$key=") }?.let { timetable.find(it.substring(2), null) }
        val legs = parts[2].split(';').map { leg ->
            val (line, run, from, to) = leg.split(',').takeIf { it.size == 4 }?.map { it.toIntOrNull() ?: return null } ?: return null
            val l = timetable.lines.getOrNull(line) ?: return null
            if (run !in l.departures.indices || from !in l.stops.indices || to !in l.stops.indices || from >= to) return null
            Leg(timetable, line, run, from, to)
        }
        val start = walked("F")?.let { Walk(it, timetable.find(legs.first().fromId, null)!!) }
        val end = walked("T")?.let { Walk(timetable.find(legs.last().toId, null)!!, it) }
        return parts[1] to Trip(legs, start, end)
    }

    /** The "common" lists and "outConL" of a result with these trips on [date]. */
    private fun connections(trips: List<Trip>, date: String): JsonObject {
        val places = ArrayList<Place>()
        fun locX(id: String): Int {
            val place = timetable.find(id, null)!!
            if (place !in places) places += place
            return places.indexOf(place)
        }
        val products = ArrayList<Line>()
        fun prodX(leg: Leg): Int {
            val line = timetable.lines[leg.line]
            products.indexOfFirst { it.name == line.name }.takeIf { it >= 0 }?.let { return it }
            products += line
            return products.size - 1
        }
        val remarks = ArrayList<TrafficMessage>()
        fun remX(leg: Leg): List<Int> = timetable.messagesFor(timetable.lines[leg.line].name).map { m ->
            if (m !in remarks) remarks += m
            remarks.indexOf(m)
        }
        val connections = trips.map { trip ->
            buildJsonObject {
                // An id of its own, from its rides (line, run, stops): the app merges a search's pages by it.
                put("cid", "C-" + trip.legs.joinToString("-") { "${it.line}.${it.run}.${it.from}.${it.to}" })
                put("date", date)
                put("dur", hhmmss(trip.duration))
                put("chg", trip.changes)
                put("dep", buildJsonObject { put("locX", locX(trip.walkBefore?.from?.id ?: trip.legs.first().fromId)); put("dTimeS", hhmmss(trip.dep)) })
                put("arr", buildJsonObject { put("locX", locX(trip.walkAfter?.to?.id ?: trip.legs.last().toId)); put("aTimeS", hhmmss(trip.arr)) })
                put("secL", JsonArray(listOfNotNull(trip.walkBefore?.let { walkSection(it, trip.dep, ::locX) }) +
                    trip.legs.map { leg -> section(leg, date, ::locX, ::prodX, ::remX) } +
                    listOfNotNull(trip.walkAfter?.let { walkSection(it, trip.legs.last().arr, ::locX) })))
                // What reconstruction needs to find the same trip again: each leg's line, run and stop positions,
                // and the places walked from and to.
                put("recon", buildJsonObject { put("ctx", "STUB|$date|" + trip.legs.joinToString(";") { "${it.line},${it.run},${it.from},${it.to}" } +
                    (trip.walkBefore?.let { "|F=${it.from.id}" } ?: "") + (trip.walkAfter?.let { "|T=${it.to.id}" } ?: "")) })
                // Its fares, as the tariff search gives them.
                fares.tariff(trip, date)?.let { put("trfRes", it) }
            }
        }
        return buildJsonObject {
            put("common", buildJsonObject {
                put("locL", JsonArray(places.map { location(it, null) }))
                put("prodL", JsonArray(products.map { line -> buildJsonObject { put("name", line.name); put("cls", line.product) } }))
                put("remL", JsonArray(remarks.map { m -> buildJsonObject { put("type", "I"); put("code", m.id); put("txtN", m.text) } }))
            })
            put("outConL", JsonArray(connections))
        }
    }

    /** The route of a walk again, by the context that its trip's walk section gave ("WALK|from|to"). */
    private fun gisRoute(req: JsonObject): Answer {
        val parts = req.string("ctx")?.split('|')?.takeIf { it.size == 3 && it[0] == "WALK" } ?: return Failure("GisRoute without a walk's ctx")
        val from = timetable.find(parts[1], null) ?: return Failure("unknown place: ${parts[1]}")
        val to = timetable.find(parts[2], null) ?: return Failure("unknown place: ${parts[2]}")
        return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("gisRoute", gisRoute(Walk(from, to)))
        })
    }

    /** A walk section of a trip, leaving at [dep]: its length, time and route (gisRoute). */
    private fun walkSection(walk: Walk, dep: Int, locX: (String) -> Int): JsonObject = buildJsonObject {
        put("type", "WALK")
        put("dep", buildJsonObject { put("locX", locX(walk.from.id)); put("dTimeS", hhmmss(dep)) })
        put("arr", buildJsonObject { put("locX", locX(walk.to.id)); put("aTimeS", hhmmss(dep + walk.minutes)) })
        put("gis", gisRoute(walk))
    }

    /** A walk's route: its length and time, the context that names it, and one segment a stretch (its points: start, corner, end). */
    private fun gisRoute(walk: Walk): JsonObject = buildJsonObject {
        put("dist", walk.metres)
        put("durS", hhmmss(walk.minutes))
        put("ctx", walk.context)
        put("segL", JsonArray(walk.segments.mapIndexed { i, (text, metres) ->
            buildJsonObject {
                put("manTx", text)
                put("dist", metres)
                put("polyS", i)
                put("polyE", i + 1)
            }
        }))
    }

    /** A journey section of a trip: the ride with the stops it passes and their platforms, and its line's traffic messages. */
    private fun section(leg: Leg, date: String, locX: (String) -> Int, prodX: (Leg) -> Int, remX: (Leg) -> List<Int>): JsonObject {
        val line = timetable.lines[leg.line]
        fun JsonObjectBuilder.platform(key: String, pos: Int) =
            line.platforms.getOrNull(pos)?.let { put(key, buildJsonObject { put("type", "PL"); put("txt", it) }) }
        return buildJsonObject {
            put("type", "JNY")
            put("msgL", JsonArray(remX(leg).map { i -> buildJsonObject { put("type", "REM"); put("remX", i) } }))
            put("dep", buildJsonObject { put("locX", locX(leg.fromId)); put("dTimeS", hhmmss(leg.dep)); platform("dPltfS", leg.from) })
            put("arr", buildJsonObject { put("locX", locX(leg.toId)); put("aTimeS", hhmmss(leg.arr)); platform("aPltfS", leg.to) })
            put("jny", buildJsonObject {
                put("jid", "1|${leg.line}|${leg.run}|$date")
                put("prodX", prodX(leg))
                put("dirTxt", line.direction)
                put("date", date)
                put("durS", hhmmss(leg.arr - leg.dep))
                // How often the line runs: the gaps between this run and the line's runs of the hour after it.
                val gaps = line.departures.filter { it >= line.departures[leg.run] && it <= line.departures[leg.run] + 60 }.zipWithNext { a, b -> b - a }
                if (gaps.isNotEmpty()) put("freq", buildJsonObject { put("minC", gaps.min()); put("maxC", gaps.max()) })
                put("stopL", JsonArray((leg.from..leg.to).map { pos ->
                    buildJsonObject {
                        put("locX", locX(line.stops[pos]))
                        if (pos > leg.from) { put("aTimeS", hhmmss(leg.timeAt(pos))); platform("aPltfS", pos) }
                        if (pos < leg.to) { put("dTimeS", hhmmss(leg.timeAt(pos))); platform("dPltfS", pos) }
                    }
                }))
            })
        }
    }

    /** The station a request location names, by external id, the L= part of its lid, or its name. */
    /** A location by its id or name; one known only by its coordinates (the current position) departs from the nearest station. */
    private fun station(loc: JsonObject): Place? =
        timetable.find(loc.string("extId") ?: lidPart(loc.string("lid"), "L"), loc.string("name") ?: lidPart(loc.string("lid"), "O"))
            ?: (loc["crd"] as? JsonObject)?.let { crd ->
                timetable.nearby(crd.int("x") ?: return@let null, crd.int("y") ?: return@let null, 0, null, setOf("S"), 1).firstOrNull()?.first
            }

    /** Product filters keep the stations that serve one of the products of the mask; other filters are not applied. */
    /**
     * The traffic messages of the lines that stop inside the rectangle, each as a location at the
     * first of its line's stops in it, named by the message's text.
     */
    private fun geoFeatureGeoPos(req: JsonObject): Answer {
        val rect = (req["query"] as? JsonObject)?.get("rect") as? JsonObject ?: return Failure("GeoFeatureGeoPos without query.rect")
        val ll = rect["llCrd"]!!.jsonObject
        val ur = rect["urCrd"]!!.jsonObject
        val inside = timetable.inside(ll.int("x")!!, ll.int("y")!!, ur.int("x")!!, ur.int("y")!!, setOf("S"), 0).associateBy { it.id }
        val found = timetable.messages.mapNotNull { message ->
            val stop = timetable.lines.filter { it.name == message.line }.flatMap { it.stops }.firstNotNullOfOrNull { inside[it] }
            stop?.let { Place(message.id, message.text, "P", it.x, it.y, 0) }
        }
        return Success(buildJsonObject {
            put("common", JsonObject(emptyMap()))
            put("locL", JsonArray(found.map { location(it, null) }))
        })
    }

    private fun passesFilters(place: Place, filters: JsonElement?): Boolean =
        (filters as? JsonArray).orEmpty().all { f ->
            val filter = f.jsonObject
            // A point of interest's category is its attribute (ATTRP).
            if (filter.string("type") == "ATTRP" && place.type == "P") return@all (place.category == filter.string("value")) == (filter.string("mode") != "EXC")
            if (filter.string("type") != "PROD" || place.type != "S") return@all true
            val mask = filter.string("value")?.toIntOrNull() ?: return@all true
            val hit = place.products and mask != 0
            if (filter.string("mode") == "EXC") !hit else hit
        }

    private fun location(place: Place, dist: Int?, notices: List<String> = emptyList()): JsonObject = buildJsonObject {
        put("lid", "A=${if (place.type == "S") 1 else if (place.type == "A") 2 else 4}@O=${place.name}@X=${place.x}@Y=${place.y}@L=${place.id}@")
        put("type", place.type)
        put("name", place.name)
        // Only stations have an external id; addresses and points of interest are known by their lid.
        if (place.type == "S") put("extId", place.id)
        put("crd", buildJsonObject {
            put("x", place.x)
            put("y", place.y)
        })
        if (place.type == "S") put("pCls", place.products)
        // Every place of the timetable may be kept in the history and as a favourite.
        put("isFavrbl", true)
        dist?.let { put("dist", it) }
        notices.indexOf(place.info).takeIf { it >= 0 }?.let { put("rRefL", JsonArray(listOf(JsonPrimitive(it)))) }
    }

    private fun types(type: String?): Set<String> =
        if (type == null || type == "ALL") setOf("S", "A", "P") else type.map { it.toString() }.toSet()

    private fun lidPart(lid: String?, key: String): String? =
        lid?.split('@')?.firstOrNull { it.startsWith("$key=") }?.substringAfter('=')

    private fun reply(exchange: HttpExchange, status: Int, body: String, type: String = "text/plain; charset=utf-8") {
        val bytes = body.encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val PATH = "/bin/mgate.exe"
        const val WEB_PATH = "/web/"

        /** The interface extension of the taxi booking's trip search (the app's XBOOK_TAXI_BOOKING_REQ_VARIANT). */
        const val TAXI_EXTENSION = "TAXI"

        /** The taxi provider of the SPF stand-in's offers (stubs/resources/spf/offers.json). */
        const val TAXI_PROVIDER = "taxi_deutschland"

        private val DATE = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")

        /** HCI time "HHmmss" of minutes after midnight. */
        private fun hhmmss(minutes: Int) = "%02d%02d00".format(minutes / 60, minutes % 60)

        /** Minutes after midnight of an HCI time "HHmmss" (or "HHmm"); midnight when none is given. */
        private fun minutes(time: String?): Int =
            time?.takeIf { it.length >= 4 }?.let { it.substring(0, 2).toInt() * 60 + it.substring(2, 4).toInt() } ?: 0

        /** Starts the server on 127.0.0.1; port 0 takes any free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, timetable: Timetable = Timetable.load()): HciStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = HciStubServer(http, timetable)
            http.createContext("/") { stub.handle(it) }
            http.createContext(WEB_PATH) { stub.page(it) }
            http.start()
            return stub
        }

        /** Runs the server until the process ends, on the port given or the one of the app's settings. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 18080)
            println("HCI stand-in at ${stub.baseQuery}")
        }

        private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.content
        private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
        private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
    }
}
