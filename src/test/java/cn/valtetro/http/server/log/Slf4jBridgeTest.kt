/*
 * Checks that SLF4J loggers, whether got from LoggerFactory, from a factory set through
 * LoggerFactoryHelper or from StaticLoggerBinder, write through the function given to
 * HttpLogger.setLogger. The constructor sets that function for each test instance, so every test
 * starts with an empty lines list.
 */
package cn.valtetro.http.server.log

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.slf4j.ILoggerFactory
import org.slf4j.LoggerFactory
import org.slf4j.LoggerFactoryHelper
import org.slf4j.impl.StaticLoggerBinder

class Slf4jBridgeTest {

    private val lines = mutableListOf<String>()

    init {
        HttpLogger.setLogger { name, level, msg, _ -> lines += "$name $level $msg" }
    }

    @Test
    fun slf4jProviderWritesThroughHttpLogger() {
        // The {} placeholder is filled before the line reaches HttpLogger, giving count=3.
        LoggerFactory.getLogger("lib").warn("count={}", 3)
        assertEquals(listOf("lib WARN count=3"), lines)
    }

    @Test
    fun loggerFactoryHelperHandsOutTheGivenFactorysLoggers() {
        // The factory wraps HttpLogger's logger for each name in LoggerWrapper, so output still
        // goes through setLogger.
        LoggerFactoryHelper.setLoggerFactory(ILoggerFactory { LoggerWrapper(HttpLogger.getLogger(it)) })
        LoggerFactory.getLogger("lib").info("hi")
        assertEquals(listOf("lib INFO hi"), lines)
    }

    @Test
    fun staticLoggerBinderWritesThroughHttpLogger() {
        StaticLoggerBinder.getSingleton().loggerFactory.getLogger("old").info("hi")
        assertEquals(listOf("old INFO hi"), lines)
    }
}
