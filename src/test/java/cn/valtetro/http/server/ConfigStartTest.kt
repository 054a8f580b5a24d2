/*
 * Starts HttpServer with no host or port given, expects both to come from application.conf, and
 * expects 404 for an unrouted path.
 */
package cn.valtetro.http.server

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConfigStartTest {

    @Test
    fun hostAndPortComeFromApplicationConf() {
        HttpServer.start(wait = false) {}
        assertEquals("127.0.0.1", HttpServer.host)
        assertEquals(47931, HttpServer.port)
        assertEquals(404, get(HttpServer.port, "/").statusCode())
    }
}
