// Stand-in for the network map server (the setting NETWORKMAP_SERVER_URL): a JDK HttpServer on
// 127.0.0.1 serving the plan list of stubs/resources/networkmaps/plans.json under /networkmaps,
// with each plan's relative URLs made absolute and its zipSize the size of its tile archive; a
// plan's tile archive under /networkmaps/tiles/<id>.zip, zipped on request from the tiles that
// the plan lists (each one the placeholder tile.png); the plan picture under /networkmaps/files/; the
// map tiles of the app's map modes and layers (MAP_SERVER_URL) under /networkmaps/tiles/<z>/<x>/<y>.png,
// each the placeholder tile.
// A plan without tiles, or any other path, answers 404.
// Started by tests (start(), then MainConfig.set("NETWORKMAP_SERVER_URL", server.listUrl)).
package de.talnolor.stubs.networkmap

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class NetworkMapStubServer private constructor(private val server: HttpServer) {

    private val data = Json.parseToJsonElement(resource("plans.json")!!.decodeToString()).jsonObject
    private val plans = data["plans"]!!.jsonArray.map { it.jsonObject }

    val listUrl: String get() = "http://127.0.0.1:${server.address.port}$PATH"

    fun stop() = server.stop(0)

    private fun resource(name: String): ByteArray? = javaClass.getResourceAsStream("/networkmaps/$name")?.use { it.readBytes() }

    /** The plan's tiles zipped, or null when the plan has none. */
    private fun archive(id: String): ByteArray? {
        val tiles = plans.firstOrNull { it["id"]?.jsonPrimitive?.content == id }?.get("tiles")?.jsonArray ?: return null
        val tile = resource("tile.png")!!
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            tiles.forEach { zip.putNextEntry(ZipEntry(it.jsonPrimitive.content)); zip.write(tile); zip.closeEntry() }
        }
        return bytes.toByteArray()
    }

    private fun list(): ByteArray {
        val urlKeys = setOf("uri", "thumbnailUrl", "zipUri")
        val listed = plans.map { plan ->
            val id = plan["id"]!!.jsonPrimitive.content
            JsonObject(plan.mapValues { (key, value) -> if (key in urlKeys) JsonPrimitive(listUrl + value.jsonPrimitive.content) else value } +
                    ("zipSize" to JsonPrimitive(archive(id)?.size ?: 0)))
        }
        return JsonObject(data + ("plans" to JsonArray(listed))).toString().toByteArray()
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = exchange.requestURI.path.removePrefix(PATH.removeSuffix("/"))
            val (type, body) = when {
                path == "" || path == "/" -> "application/json" to list()
                path.startsWith("/tiles/") && path.endsWith(".zip") -> "application/zip" to archive(path.removePrefix("/tiles/").removeSuffix(".zip"))
                path.matches(Regex("/tiles/\\d+/\\d+/\\d+\\.png")) -> "image/png" to resource("tile.png")
                path.matches(Regex("/files/[a-z0-9_-]+\\.png")) -> "image/png" to resource(path.removePrefix("/files/"))
                else -> "" to null
            }
            val answer = body ?: "no such file: ${exchange.requestURI.path}".toByteArray()
            exchange.responseHeaders.add("Content-Type", if (body == null) "text/plain" else type)
            exchange.sendResponseHeaders(if (body == null) 404 else 200, answer.size.toLong())
            exchange.responseBody.write(answer)
        }
    }

    companion object {
        private const val PATH = "/networkmaps/"

        /** Starts on a free port of 127.0.0.1. */
        fun start(port: Int = 0): NetworkMapStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = NetworkMapStubServer(http)
            http.createContext(PATH.removeSuffix("/")) { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 18082)
        }
    }
}
