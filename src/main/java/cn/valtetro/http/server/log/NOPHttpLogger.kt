/*
 * A single shared IHttpLogger with an empty name whose five level methods discard every message
 * and throwable.
 */
package cn.valtetro.http.server.log

object NOPHttpLogger: IHttpLogger {
    override val name = ""

    override fun trace(msg: String?, throwable: Throwable?) {}
    override fun debug(msg: String?, throwable: Throwable?) {}
    override fun info(msg: String?, throwable: Throwable?) {}
    override fun warn(msg: String?, throwable: Throwable?) {}
    override fun error(msg: String?, throwable: Throwable?) {}
}
