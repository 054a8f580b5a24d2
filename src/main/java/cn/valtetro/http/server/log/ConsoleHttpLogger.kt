/*
 * Logs through optional per-level callbacks and falls back to the overridable log method. That
 * method prints the message and the stack trace through LogUtils under the logger's name.
 */
package cn.valtetro.http.server.log

import cn.valtetro.core.common.log.LogLevel
import cn.valtetro.core.common.log.LogUtils

open class ConsoleHttpLogger(
    override val name: String,
    private val trace: (LoggerFun)? = null,
    private val debug: (LoggerFun)? = null,
    private val info: (LoggerFun)? = null,
    private val warn: (LoggerFun)? = null,
    private val error: (LoggerFun)? = null,
) : IHttpLogger {
    final override fun trace(msg: String?, throwable: Throwable?) {
        // Trace has no level of its own here and falls back at DEBUG. The fallback runs only when
        // no callback was given, because invoking one returns Unit.
        trace?.invoke(msg, throwable) ?: log(LogLevel.DEBUG, msg, throwable)
    }

    final override fun debug(msg: String?, throwable: Throwable?) {
        debug?.invoke(msg, throwable) ?: log(LogLevel.DEBUG, msg, throwable)
    }

    final override fun info(msg: String?, throwable: Throwable?) {
        info?.invoke(msg, throwable) ?: log(LogLevel.INFO, msg, throwable)
    }

    final override fun warn(msg: String?, throwable: Throwable?) {
        warn?.invoke(msg, throwable) ?: log(LogLevel.WARN, msg, throwable)
    }

    final override fun error(msg: String?, throwable: Throwable?) {
        error?.invoke(msg, throwable) ?: log(LogLevel.ERROR, msg, throwable)
    }

    /**
     * A null or blank message is skipped, and a throwable goes out as a separate line, so either
     * part may appear alone.
     */
    open fun log(logLevel: LogLevel, msg: String?, throwable: Throwable?) {
        if (!msg.isNullOrBlank()) {
            LogUtils.println(logLevel, name, msg)
        }
        if (throwable != null) {
            LogUtils.println(logLevel, name, throwable.stackTraceToString())
        }
    }
}
