// Stand-in for the mobility / ticketing backend "SPF" (the setting TICKETING_BASE_URL; its API under
// <base>/api/b2c/m/v1): a JDK HttpServer on 127.0.0.1 that answers the entitlement list
// (POST .../entitlement) from stubs/resources/spf/entitlements.json: each ticket's name in the language
// of the request's filterOptions (English where it has none), its page under /spf/ticket/<id>, and an
// ETag of the answer (the list ends with the bookings made, Bookings.entitlements()); a request whose If-None-Match is that ETag gets 304. A ticket's page is a small
// HTML page with its name and validity. Other paths answer 404.
// Started by tests (start(), then MainConfig.set("TICKETING_BASE_URL", server.baseUrl)).
package de.talnolor.stubs.spf

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress

class SpfStubServer private constructor(private val server: HttpServer) {

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/spf"

    fun stop() = server.stop(0)

    /** Offers, bookings and their operations (Bookings.kt). */
    val bookings = Bookings()

    private val data = Json.parseToJsonElement(javaClass.getResource("/spf/entitlements.json")!!.readText()).jsonObject

    private fun entitlements(lang: String) = buildJsonObject {
        put("entitlements", buildJsonArray {
            data.getValue("entitlements").jsonArray.forEach { e ->
                val entry = e.jsonObject
                val names = entry.getValue("name").jsonObject
                add(JsonObject(entry + mapOf(
                    "name" to (names[lang] ?: names.getValue("en")),
                    "loadURL" to JsonPrimitive("$baseUrl/ticket/${entry.getValue("id").jsonPrimitive.content}")
                )))
            }
            bookings.entitlements().forEach { add(it) }
        })
    }.toString()

    private fun ticketPage(id: String): ByteArray? {
        val entry = data.getValue("entitlements").jsonArray.map { it.jsonObject }.firstOrNull { it.getValue("id").jsonPrimitive.content == id } ?: return null
        return "<html><body><h1>${entry.getValue("name").jsonObject.getValue("en").jsonPrimitive.content}</h1><p>valid until ${entry.getValue("validUntil").jsonPrimitive.content}</p></body></html>".toByteArray()
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val page = if (exchange.requestMethod == "GET") ticketPage(exchange.requestURI.path.removePrefix("/spf/ticket/")) else null
            if (page != null) {
                exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                exchange.sendResponseHeaders(200, page.size.toLong())
                exchange.responseBody.write(page)
                return
            }
            val api = exchange.requestURI.path.removePrefix("/spf/api/b2c/m/v1")
            val text = exchange.requestBody.readBytes().decodeToString()
            bookings.answer(exchange.requestMethod, api, text)?.let { (status, json) ->
                val bytes = json?.toByteArray()
                if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
                bytes?.let { exchange.responseBody.write(it) }
                return
            }
            if (exchange.requestMethod != "POST" || exchange.requestURI.path != "/spf/api/b2c/m/v1/entitlement") {
                exchange.sendResponseHeaders(404, -1)
                return
            }
            val request = Json.parseToJsonElement(text).jsonObject
            val lang = request["filterOptions"]?.jsonObject?.get("lang")?.jsonPrimitive?.content ?: "en"
            val body = entitlements(lang).toByteArray()
            val etag = "\"${body.contentHashCode().toUInt().toString(16)}\""
            exchange.responseHeaders.add("ETag", etag)
            if (exchange.requestHeaders.getFirst("If-None-Match") == etag) {
                exchange.sendResponseHeaders(304, -1)
                return
            }
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
    }

    companion object {
        /** Starts on a free port of 127.0.0.1. */
        fun start(port: Int = 0): SpfStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = SpfStubServer(http)
            http.createContext("/spf/") { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 18086)
        }
    }
}
