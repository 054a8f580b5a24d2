/*
 * Runs HttpServer with anonymous controller objects and checks routing, JSON replies and
 * authentication over real HTTP. Routes come from RequestRoute on methods taking an HttpCall, and
 * the authentication and error handlers are registered in the same configuration block that
 * startServer hands to the server.
 */
package cn.valtetro.http.server

import cn.valtetro.http.server.exceptions.AuthenticateException
import cn.valtetro.http.server.plugins.RequestRoute
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class HttpServerTest {

    @Test
    fun controllersAnswerJsonAtTheirPaths() {
        val port = startServer {
            addControllers(object {
                @RequestRoute(path = "/index")
                suspend fun index(call: HttpCall) {
                    call.respondJson("test")
                }
            })
        }
        val response = get(port, "/index")
        assertEquals(200, response.statusCode())
        // The charset parameter after ';' is dropped, so only the media type that respondJson sets
        // is compared.
        assertEquals("application/json", response.headers().firstValue("Content-Type").get().substringBefore(';'))
        // respondJson serialises through JsonUtils, so a String comes back as a quoted JSON
        // string.
        assertEquals("\"test\"", response.body())
        assertEquals(404, get(port, "/unknown").statusCode())
    }

    @Test
    fun authenticationChecksTheRouteExtraFirst() {
        var calls = 0
        val port = startServer(developmentMode = false) {
            // The check receives the route's extra array; with ["admin"] it passes only when the
            // token header equals "admin".
            onAuthenticate { call, extra -> call.request.headers["token"] == extra.single() }
            addControllers(object {
                @RequestRoute(path = "/admin", extra = ["admin"])
                suspend fun admin(call: HttpCall) {
                    calls++
                    call.respondJson(calls)
                }
            })
            // A failed check surfaces as AuthenticateException carrying the route's extra,
            // answered here with 401 and that extra as the body.
            onErrorHandler<AuthenticateException> { call, cause ->
                call.respondText(cause.extra.joinToString(), status = HttpStatusCode.Unauthorized)
            }
        }
        assertFalse(HttpServer.isDevelopmentMode())
        val refused = get(port, "/admin", "token", "guest")
        assertEquals(401, refused.statusCode())
        assertEquals("admin", refused.body())
        // Zero calls shows the check runs before the controller body, not after it.
        assertEquals(0, calls)
        val passed = get(port, "/admin", "token", "admin")
        assertEquals(200, passed.statusCode())
        assertEquals(1, calls)
    }
}
