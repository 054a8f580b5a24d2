/*
 * Contract for a named logger with five level methods, each taking an optional message and
 * throwable.
 */
package cn.valtetro.http.server.log

typealias LoggerFun = (String?, Throwable?) -> Unit

interface IHttpLogger {
    val name: String
    fun trace(msg: String?, throwable: Throwable?)
    fun debug(msg: String?, throwable: Throwable?)
    fun info(msg: String?, throwable: Throwable?)
    fun warn(msg: String?, throwable: Throwable?)
    fun error(msg: String?, throwable: Throwable?)
}
