/*
 * Test helpers: one starts HttpServer on a free local port without blocking, the other sends a
 * blocking GET and returns the body as text.
 */
package cn.valtetro.http.server

import cn.valtetro.http.server.config.HttpConfig
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * Starts HttpServer on 127.0.0.1 and a free port without waiting, and returns the port.
 */
fun startServer(developmentMode: Boolean = true, onConfig: HttpConfig.() -> Unit): Int {
    // Port 0 lets the OS choose a free port; the socket is closed at once so the server can bind
    // that port.
    val port = ServerSocket(0).use { it.localPort }
    // The false argument stops start from waiting, so the test can go on to send requests.
    HttpServer.start(port, "127.0.0.1", developmentMode, false, onConfig)
    return port
}

fun get(port: Int, path: String, vararg headers: String): HttpResponse<String> {
    val request = HttpRequest.newBuilder(URI("http://127.0.0.1:$port$path"))
    // headers alternates names and values, e.g. "token", "admin"; HttpRequest.Builder.headers
    // takes the same pairs and rejects an odd count.
    if (headers.isNotEmpty()) request.headers(*headers)
    return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString())
}
