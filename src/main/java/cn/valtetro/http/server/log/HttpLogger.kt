/*
 * Global logging entry point. A name filter decides whether getLogger returns the no-op logger or
 * one built by the current factory, and setLogger or setLoggerFactory replace that factory.
 */
package cn.valtetro.http.server.log

import cn.valtetro.core.common.log.LogLevel

object HttpLogger {
    internal val TAG = "HttpServer"

    private var loggerFactory: (String) -> IHttpLogger = NOPLoggerFactory
    private var loggerFilter: (String) -> Boolean = { true }

    fun setFilter(filter: (String) -> Boolean) {
        loggerFilter = filter
    }

    /**
     * The filter and factory are read on each call, so later changes affect only loggers fetched
     * afterwards.
     */
    fun getLogger(name: String): IHttpLogger {
        if (!loggerFilter(name)) {
            return NOPHttpLogger
        }
        return loggerFactory(name)
    }

    /**
     * Each per-level method of the subclass routes through log to the callback, with trace
     * arriving as DEBUG.
     */
    fun setLogger(logger: (String, LogLevel, String?, Throwable?) -> Unit) {
        setLoggerFactory { name ->
            object : ConsoleHttpLogger(name) {
                override fun log(logLevel: LogLevel, msg: String?, throwable: Throwable?) {
                    logger(name, logLevel, msg, throwable)
                }
            }
        }
    }

    fun setLoggerFactory(factory: (name: String) -> IHttpLogger) {
        this.loggerFactory = factory
    }

    /**
     * VERBOSE goes to debug, and a logger is fetched under TAG on every call.
     */
    internal fun println(logLevel: LogLevel, msg: String, throwable: Throwable? = null) {
        val logger = getLogger(TAG)
        when (logLevel) {
            LogLevel.VERBOSE -> logger.debug(msg, throwable)
            LogLevel.INFO -> logger.info(msg, throwable)
            LogLevel.DEBUG -> logger.debug(msg, throwable)
            LogLevel.WARN -> logger.warn(msg, throwable)
            LogLevel.ERROR -> logger.error(msg, throwable)
        }
    }
}
