// Stand-in for the news feed servers (the URLs of the setting RSS_FEEDS): a JDK HttpServer on
// 127.0.0.1 that serves the RSS files and images of stubs/resources/rss/ under /rss/<name> (a feed's
// links to http://127.0.0.1/rss/ get the port it runs on); any other path answers 404 as a missing feed does.
// Started by tests (start(), then MainConfig.set("RSS_FEEDS", server.feedUrl("talstadt.xml"))).
package de.talnolor.stubs.rss

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class RssStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    /** The URL under which the feed file [name] is served. */
    fun feedUrl(name: String): String = "http://127.0.0.1:$port$PATH$name"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val name = exchange.requestURI.path.removePrefix(PATH)
            val file = if (name.matches(Regex("[a-z0-9_-]+\\.(xml|png)"))) javaClass.getResourceAsStream("/rss/$name") else null
            val feed = name.endsWith(".xml")
            val body = file?.use { it.readBytes() }?.let { if (feed) it.decodeToString().replace("http://127.0.0.1$PATH", "http://127.0.0.1:$port$PATH").toByteArray() else it }
            if (body == null) {
                val text = "no such feed: ${exchange.requestURI.path}".toByteArray()
                exchange.sendResponseHeaders(404, text.size.toLong())
                exchange.responseBody.write(text)
                return
            }
            exchange.responseHeaders.add("Content-Type", if (feed) "application/rss+xml; charset=utf-8" else "image/png")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
    }

    companion object {
        private const val PATH = "/rss/"

        /** Starts on a free port of 127.0.0.1. */
        fun start(port: Int = 0): RssStubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val stub = RssStubServer(http)
            http.createContext(PATH) { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            start(args.firstOrNull()?.toInt() ?: 18081)
        }
    }
}
