/*
 * Checks HttpLogger's global state: getLogger hands out NOPHttpLogger before setLogger is called
 * and for any name the filter rejects.
 */
package cn.valtetro.http.server.log

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class HttpLoggerTest {

    @Test
    fun nothingIsLoggedUntilSetAndFilteredNamesGetNop() {
        assertSame(NOPHttpLogger, HttpLogger.getLogger("app"))
        val lines = mutableListOf<String>()
        HttpLogger.setLogger { name, level, msg, _ -> lines += "$name $level $msg" }
        HttpLogger.setFilter { it != "noisy" }
        // trace reaches the set function with level DEBUG, as the expected line shows.
        HttpLogger.getLogger("app").trace("hello", null)
        assertSame(NOPHttpLogger, HttpLogger.getLogger("noisy"))
        assertEquals(listOf("app DEBUG hello"), lines)
    }
}
