/*
 * Checks through a real server which address requestIP reports, with the route echoing it as plain
 * text.
 */
package cn.valtetro.http.server

import cn.valtetro.http.server.plugins.RequestRoute
import io.ktor.server.response.respondText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CallExtensionsTest {

    @Test
    fun requestIpTakesTheFirstKnownCandidateElseTheRemoteAddress() {
        val port = startServer {
            addControllers(object {
                @RequestRoute(path = "/ip")
                suspend fun ip(call: HttpCall) = call.respondText(call.requestIP)
            })
        }
        // X-Real-Ip wins although sent second, so candidate headers are tried in a fixed order,
        // not in request order.
        assertEquals("a", get(port, "/ip", "X-Forwarded-For", "b", "X-Real-Ip", "a").body())
        // An "unknown" value counts as no candidate, so X-Forwarded-For supplies "b".
        assertEquals("b", get(port, "/ip", "X-Real-Ip", "unknown", "X-Forwarded-For", "b").body())
        // With neither header, the local client's remote address is returned.
        assertEquals("127.0.0.1", get(port, "/ip").body())
    }
}
