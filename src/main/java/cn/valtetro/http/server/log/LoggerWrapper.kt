/*
 * Adapts an IHttpLogger to SLF4J's Logger interface so that code written against SLF4J logs
 * through it. Each level method forwards to the httpLogger method of the same level. Plain
 * messages pass through unchanged with a null throwable, and calls with a Throwable hand it along
 * as given. Format strings with arguments are first expanded by the private log helper. Markers
 * are accepted but ignored, and every is...Enabled check returns true, so any level filtering must
 * happen inside httpLogger.
 */
package cn.valtetro.http.server.log

import org.slf4j.Logger
import org.slf4j.Marker
import org.slf4j.helpers.MessageFormatter

/**
 * httpLogger receives every message this wrapper handles, and the class keeps no other state.
 */
class LoggerWrapper(private val httpLogger: IHttpLogger): Logger {

    override fun getName(): String = httpLogger.name


    /**
     * Always true, so callers that guard with isTraceEnabled always build their messages. Whether
     * anything is written is left to httpLogger.trace.
     */
    override fun isTraceEnabled(): Boolean = true
    /**
     * The marker is ignored, so this check gives the same answer as the unmarked one.
     */
    override fun isTraceEnabled(marker: Marker?): Boolean = isTraceEnabled()
    /**
     * The message is passed unchanged, with no "{}" substitution, so "id={}" is logged exactly as
     * written.
     */
    override fun trace(msg: String?) = httpLogger.trace(msg, null)
    /**
     * Arguments are applied with SLF4J's "{}" substitution: "id={}" with 5 logs "id=5", and "%" stays
     * as it is. A null format logs nothing.
     */
    override fun trace(format: String?, arg: Any?) = log(httpLogger::trace, format, arg)
    override fun trace(format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::trace, format, arg1, arg2)
    /**
     * A trailing Throwable that no "{}" takes is passed as the throwable.
     */
    override fun trace(format: String?, vararg arguments: Any?) = log(httpLogger::trace, format, *arguments)
    /**
     * The message is not formatted, and t goes straight through, even when it is null.
     */
    override fun trace(msg: String?, t: Throwable?) = httpLogger.trace(msg, t)

    /**
     * Each marker overload drops its marker and then behaves exactly like the unmarked overload
     * with the same remaining parameters.
     */
    override fun trace(marker: Marker?, msg: String?) = httpLogger.trace(msg, null)
    override fun trace(marker: Marker?, format: String?, arg: Any?) = log(httpLogger::trace, format, arg)
    override fun trace(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::trace, format, arg1, arg2)
    override fun trace(marker: Marker?, format: String?, vararg argArray: Any?) = log(httpLogger::trace, format, *argArray)
    override fun trace(marker: Marker?, msg: String?, t: Throwable?) = httpLogger.trace(msg, t)


    /**
     * Like isTraceEnabled, this always returns true, whatever httpLogger itself would write.
     */
    override fun isDebugEnabled(): Boolean = true
    override fun isDebugEnabled(marker: Marker?): Boolean = isDebugEnabled()
    /**
     * Debug follows the same pattern as trace: plain text is passed unchanged, and format strings
     * go through log with httpLogger::debug.
     */
    override fun debug(msg: String?) = httpLogger.debug(msg, null)
    override fun debug(format: String?, arg: Any?) = log(httpLogger::debug, format, arg)
    override fun debug(format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::debug, format, arg1, arg2)
    override fun debug(format: String?, vararg arguments: Any?) = log(httpLogger::debug, format, *arguments)
    override fun debug(msg: String?, t: Throwable?) = httpLogger.debug(msg, t)

    override fun debug(marker: Marker?, msg: String?) = httpLogger.debug(msg, null)
    override fun debug(marker: Marker?, format: String?, arg: Any?) = log(httpLogger::debug, format, arg)
    override fun debug(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::debug, format, arg1, arg2)
    override fun debug(marker: Marker?, format: String?, vararg arguments: Any?) = log(httpLogger::debug, format, *arguments)
    override fun debug(marker: Marker?, msg: String?, t: Throwable?) = httpLogger.debug(msg, t)


    /**
     * Always true, so info messages are always formatted and handed to httpLogger.info.
     */
    override fun isInfoEnabled(): Boolean = true
    override fun isInfoEnabled(marker: Marker?): Boolean = isInfoEnabled()
    override fun info(msg: String?) = httpLogger.info(msg, null)
    override fun info(format: String?, arg: Any?) = log(httpLogger::info, format, arg)
    override fun info(format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::info, format, arg1, arg2)
    override fun info(format: String?, vararg arguments: Any?) = log(httpLogger::info, format, *arguments)
    override fun info(msg: String?, t: Throwable?) = httpLogger.info(msg, t)

    override fun info(marker: Marker?, msg: String?) = httpLogger.info(msg, null)
    override fun info(marker: Marker?, format: String?, arg: Any?) = log(httpLogger::info, format, arg)
    override fun info(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::info, format, arg1, arg2)
    override fun info(marker: Marker?, format: String?, vararg arguments: Any?) = log(httpLogger::info, format, *arguments)
    override fun info(marker: Marker?, msg: String?, t: Throwable?) = httpLogger.info(msg, t)


    /**
     * Always true, so warn messages are always formatted and handed to httpLogger.warn.
     */
    override fun isWarnEnabled(): Boolean = true
    override fun isWarnEnabled(marker: Marker?): Boolean = isWarnEnabled()
    override fun warn(msg: String?) = httpLogger.warn(msg, null)
    override fun warn(format: String?, arg: Any?) = log(httpLogger::warn, format, arg)
    /**
     * Here the vararg overload is declared before the two-argument one. Declaration order does not
     * change which overload a call resolves to.
     */
    override fun warn(format: String?, vararg arguments: Any?) = log(httpLogger::warn, format, *arguments)
    override fun warn(format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::warn, format, arg1, arg2)
    override fun warn(msg: String?, t: Throwable?) = httpLogger.warn(msg, t)

    override fun warn(marker: Marker?, msg: String?) = httpLogger.warn(msg, null)
    override fun warn(marker: Marker?, format: String?, arg: Any?) = log(httpLogger::warn, format, arg)
    override fun warn(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::warn, format, arg1, arg2)
    override fun warn(marker: Marker?, format: String?, vararg arguments: Any?) = log(httpLogger::warn, format, *arguments)
    override fun warn(marker: Marker?, msg: String?, t: Throwable?) = httpLogger.warn(msg, t)


    /**
     * Always true, so error messages are always formatted and handed to httpLogger.error.
     */
    override fun isErrorEnabled(): Boolean = true
    override fun isErrorEnabled(marker: Marker?): Boolean = isErrorEnabled()
    override fun error(msg: String?) = httpLogger.error(msg, null)
    override fun error(format: String?, arg: Any?) = log(httpLogger::error, format, arg)
    override fun error(format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::error, format, arg1, arg2)
    override fun error(format: String?, vararg arguments: Any?) = log(httpLogger::error, format, *arguments)
    override fun error(msg: String?, t: Throwable?) = httpLogger.error(msg, t)

    /**
     * The marker is dropped, and the message reaches httpLogger.error with a null throwable.
     */
    override fun error(marker: Marker?, msg: String?) = httpLogger.error(msg, null)
    override fun error(marker: Marker?, format: String?, arg: Any?) = log(httpLogger::error, format, arg)
    override fun error(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) = log(httpLogger::error, format, arg1, arg2)
    override fun error(marker: Marker?, format: String?, vararg arguments: Any?) = log(httpLogger::error, format, *arguments)
    override fun error(marker: Marker?, msg: String?, t: Throwable?) = httpLogger.error(msg, t)

    /**
     * Every formatted overload calls this helper. level is the bound httpLogger method for the
     * caller's level. arguments holds the values in order, and the last one may be a Throwable.
     */
    private fun log(level: LoggerFun, format: String?, vararg arguments: Any?) {
        // arrayFormat returns the expanded message together with any trailing Throwable that no
        // placeholder used. For example, "failed {}" with 3 and an exception gives the message
        // "failed 3" plus that exception. Both are passed to level in a single call.
        if (format != null) MessageFormatter.arrayFormat(format, arguments).let { level(it.message, it.throwable) }
    }

}
