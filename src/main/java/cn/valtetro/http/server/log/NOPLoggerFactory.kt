package cn.valtetro.http.server.log

object NOPLoggerFactory: ((String) -> IHttpLogger) {
    /**
     * Returns a new ConsoleHttpLogger named after the requested logger on each call.
     */
    override fun invoke(name: String): IHttpLogger = ConsoleHttpLogger(name)
}
