/*
 * Builds, for each name, a ConsoleHttpLogger without callbacks.
 */
package cn.valtetro.http.server.log

object ConsoleLoggerFactory : (String) -> IHttpLogger {
    override fun invoke(name: String): IHttpLogger {
        return ConsoleHttpLogger(
            name
        )
    }
}
