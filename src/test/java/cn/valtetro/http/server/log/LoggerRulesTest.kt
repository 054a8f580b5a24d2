/*
 * Checks how the logger classes dispatch: ConsoleHttpLogger uses a given level function in place
 * of log, SimpleHttpLogger runs it and then log, and LoggerWrapper formats SLF4J-style messages.
 * Each test records calls in lines, which JUnit 5 recreates with every test instance.
 */
package cn.valtetro.http.server.log

import cn.valtetro.core.common.log.LogLevel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class LoggerRulesTest {

    private val lines = mutableListOf<String>()

    @Test
    fun consoleHttpLoggerCallsTheLevelFunctionInsteadOfLog() {
        val logger = object : ConsoleHttpLogger("c", info = { msg, _ -> lines += "info $msg" }) {
            override fun log(logLevel: LogLevel, msg: String?, throwable: Throwable?) {
                lines += "log $logLevel $msg"
            }
        }
        logger.info("a", null)
        // No warn function was given, so warn falls back to log with WARN.
        logger.warn("b", null)
        assertEquals(listOf("info a", "log WARN b"), lines)
    }

    @Test
    fun simpleHttpLoggerRunsTheLevelFunctionThenLog() {
        val logger = object : SimpleHttpLogger(error = { msg, _ -> lines += "error $msg" }) {
            override fun log(logLevel: LogLevel, msg: String?, throwable: Throwable?) {
                lines += "log $logLevel $msg"
            }
        }
        logger.error("a", null)
        // Both calls happen, the level function first.
        assertEquals(listOf("error a", "log ERROR a"), lines)
    }

    @Test
    fun loggerWrapperSubstitutesBracesAndPassesATrailingThrowable() {
        val cause = IllegalStateException("x")
        var thrown: Throwable? = null
        val wrapper = LoggerWrapper(ConsoleHttpLogger("w", debug = { msg, t -> lines += "$msg"; thrown = t }))
        // Only {} placeholders are filled; %d is left as written.
        wrapper.debug("id={} n=%d", 5)
        // A Throwable after the arguments fills no placeholder and is passed on as the throwable.
        wrapper.debug("failed {}", "a", cause)
        assertEquals(listOf("id=5 n=%d", "failed a"), lines)
        assertSame(cause, thrown)
    }
}
