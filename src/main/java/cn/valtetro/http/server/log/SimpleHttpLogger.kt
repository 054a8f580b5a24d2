/*
 * Sends each log call first to the matching optional callback given in the constructor, then to
 * log, which prints through LogUtils under this logger's name. The level methods are final, so
 * subclasses change output only by overriding log.
 */
package cn.valtetro.http.server.log

import cn.valtetro.core.common.log.LogLevel
import cn.valtetro.core.common.log.LogUtils

/**
 * 日志输出器（简单版）
 *
 * 简洁的构建方式，只需要输出日志方法即可：
 *
 * val logger = SimpleHttpLogger(info = { msg, throwable -> println(msg) })
 */
open class SimpleHttpLogger(
    override val name: String = HttpLogger.TAG,
    private val trace: ((msg: String?, throwable: Throwable?) -> Unit)? = null,
    private val debug: ((msg: String?, throwable: Throwable?) -> Unit)? = null,
    private val info: ((msg: String?, throwable: Throwable?) -> Unit)? = null,
    private val warn: ((msg: String?, throwable: Throwable?) -> Unit)? = null,
    private val error: ((msg: String?, throwable: Throwable?) -> Unit)? = null,
) : IHttpLogger {
    /**
     * A null callback is skipped, but log still runs, so output is printed even when no callbacks
     * are given.
     */
    final override fun trace(msg: String?, throwable: Throwable?) {
        this.trace?.invoke(msg, throwable)
        log(LogLevel.DEBUG, msg, throwable);
    }
    final override fun debug(msg: String?, throwable: Throwable?) {
        this.debug?.invoke(msg, throwable)
        log(LogLevel.DEBUG, msg, throwable);
    }
    final override fun info(msg: String?, throwable: Throwable?) {
        this.info?.invoke(msg, throwable)
        log(LogLevel.INFO, msg, throwable);
    }
    final override fun warn(msg: String?, throwable: Throwable?) {
        this.warn?.invoke(msg, throwable)
        log(LogLevel.WARN, msg, throwable);
    }
    final override fun error(msg: String?, throwable: Throwable?) {
        this.error?.invoke(msg, throwable)
        log(LogLevel.ERROR, msg, throwable);
    }
    /**
     * Prints the message only when it has non-blank text, then the throwable's stack trace as a
     * separate entry; for example, log(INFO, "  ", null) prints nothing.
     */
    open fun log(logLevel: LogLevel, msg: String?, throwable: Throwable?) {
        if (!msg.isNullOrBlank()) {
            LogUtils.println(logLevel, this.name, msg)
        }
        if (throwable != null) {
            LogUtils.println(logLevel, this.name, throwable.stackTraceToString())
        }
    }
}
