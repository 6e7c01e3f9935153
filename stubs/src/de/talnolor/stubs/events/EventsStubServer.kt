// Stand-in for the server of the event data (the URL of the setting EVENTS_URL): a JDK HttpServer on
// 127.0.0.1 that serves the JSON files of stubs/resources/events/ (event groups and events) under
// /events/<name>; any other path answers 404. The app filters the events by day and group itself.
// Started by tests (start(), then MainConfig.set("EVENTS_URL", server.fileUrl("talstadt.json"))).
package de.talnolor.stubs.events

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class EventsStubServer private constructor(private val server: HttpServer) {

    /** The URL under which the data file [name] is served. */
    fun fileUrl(name: String): String = "http://127.0.0.1:${server.address.port}$PATH$name"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val name = exchange.requestURI.path.removePrefix(PATH)
            val file = if (name.matches(Regex("[a-z0-9_-]+\\.json"))) javaClass.getResourceAsStream("/events/$name") else null
            val body = file?.use { it.readBytes() } ?: "no such file: ${exchange.requestURI.path}".toByteArray()
            exchange.responseHeaders.add("Content-Type", if (file != null) "application/json; charset=utf-8" else "text/plain")
            exchange.sendResponseHeaders(if (file != null) 200 else 404, body.size.toLong())
            exchange.responseBody.write(body)
        }
    }

    companion object {
        private const val PATH = "/events/"

        /** Starts on a free port of 127.0.0.1. */
        fun start(port: Int = 0): EventsStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = EventsStubServer(http)
            http.createContext(PATH) { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 18085)
        }
    }
}
