/*
 * Wraps a Ktor ApplicationCall in an HttpCall and finds the client IP from proxy headers in a
 * fixed order, falling back to the connection's remote address.
 */
package cn.valtetro.http.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.plugins.origin
import io.ktor.server.request.header

private val IP_HEADER_CANDIDATES = arrayOf(
    "X-Real-Ip",
    "REMOTE-HOST",
    "X-Forwarded-For",
    "Proxy-Client-IP",
    "WL-Proxy-Client-IP",
    "HTTP_X_FORWARDED_FOR",
    "HTTP_X_FORWARDED",
    "HTTP_X_CLUSTER_CLIENT_IP",
    "HTTP_CLIENT_IP",
    "HTTP_FORWARDED_FOR",
    "HTTP_FORWARDED",
    "HTTP_VIA",
    "REMOTE_ADDR",
)

val ApplicationCall.httpCall: HttpCall
    get() {
        return HttpCall(this)
    }

val HttpCall.requestIP: String
    get() {
        for (header in IP_HEADER_CANDIDATES) {
            val ip = request.header(header)
            // A header that is blank or says "unknown" in any case is skipped, so the next
            // candidate is tried.
            if (!ip.isNullOrEmpty() && !"unknown".equals(ip, true)) {
                return ip
            }
        }
        return request.origin.remoteAddress
    }
