/*
 * Registers error handlers for Exception and IOException and checks that each thrown error reaches
 * the handler for its nearest registered supertype, whatever order the handlers were added in,
 * while an error with no registered supertype gets the default response.
 */
package cn.valtetro.http.server.exceptions

import cn.valtetro.http.server.HttpCall
import cn.valtetro.http.server.startServer
import cn.valtetro.http.server.get
import cn.valtetro.http.server.plugins.RequestRoute
import io.ktor.server.response.respondText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.FileNotFoundException
import java.io.IOException

class ErrorHandlersTest {

    @Test
    fun nearestRegisteredAncestorHandlesTheErrorInDevelopmentMode() {
        val port = startServer {
            addControllers(object {
                @RequestRoute(path = "/missing")
                fun missing(call: HttpCall): Unit = throw FileNotFoundException("missing")

                @RequestRoute(path = "/state")
                fun state(call: HttpCall): Unit = throw IllegalStateException("boom")

                @RequestRoute(path = "/none")
                fun none(call: HttpCall): Unit = throw Throwable("none")
            })
            // Exception is registered before IOException, so a first-registered-wins match would
            // give the wrong answer below.
            onErrorHandler<Exception> { call, cause -> call.respondText("Exception: ${cause.message}") }
            onErrorHandler<IOException> { call, cause -> call.respondText("IOException: ${cause.message}") }
        }
        // FileNotFoundException extends IOException, which is nearer to it than Exception.
        assertEquals("IOException: missing", get(port, "/missing").body())
        // IllegalStateException is not an IOException, so it falls to the Exception handler.
        assertEquals("Exception: boom", get(port, "/state").body())
        // A bare Throwable has no registered ancestor and ends as a 500.
        assertEquals(500, get(port, "/none").statusCode())
    }
}
