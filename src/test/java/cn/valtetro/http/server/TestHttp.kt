package cn.valtetro.http.server

import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

fun freePort(): Int = ServerSocket(0).use { it.localPort }

fun get(port: Int, path: String, vararg headers: String): HttpResponse<String> {
    val request = HttpRequest.newBuilder(URI("http://127.0.0.1:$port$path"))
    if (headers.isNotEmpty()) request.headers(*headers)
    return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString())
}
