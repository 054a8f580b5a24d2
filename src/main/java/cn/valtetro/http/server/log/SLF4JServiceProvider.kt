/*
 * Extends SLF4J's NOP fallback provider, but supplies a factory that wraps
 * HttpLogger.getLogger(name) in a new LoggerWrapper on each call.
 */
package cn.valtetro.http.server.log

import org.slf4j.ILoggerFactory
import org.slf4j.helpers.NOP_FallbackServiceProvider

class SLF4JServiceProvider : NOP_FallbackServiceProvider() {
    private val loggerFactory = ILoggerFactory { name ->
        LoggerWrapper(HttpLogger.getLogger(name))
    }

    override fun getLoggerFactory(): ILoggerFactory = loggerFactory
}
