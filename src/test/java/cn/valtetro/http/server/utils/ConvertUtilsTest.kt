/*
 * Checks the cast extension that turns a possibly blank or null string into a typed value, falling
 * back to a default.
 */
package cn.valtetro.http.server.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConvertUtilsTest {

    data class Point(val x: Int, val y: Int)

    @Test
    fun blankGivesTheDefault() {
        /**
         * Whitespace alone counts as blank; with no default given, null cast to String yields "".
         */
        assertEquals(7, "  ".cast(7))
        assertEquals("", null.cast<String>())
    }

    @Test
    fun onlyTrueOrOneIsTrue() {
        assertEquals(true, "1".cast(false))
        // Matching is case-sensitive: "TRUE" gives false even with true as the default.
        assertEquals(false, "TRUE".cast(true))
    }

    @Test
    fun otherTypesComeFromJson() {
        assertEquals(Point(1, 2), """{"x":1,"y":2}""".cast<Point?>())
        assertEquals(listOf(3, 4), "[3,4]".cast(emptyList<Int>()))
        // Text that is not JSON gives the default rather than throwing.
        assertEquals(emptyList<Int>(), "not json".cast(emptyList<Int>()))
    }
}
