package cn.valtetro.http.server.log

object NOPLoggerFactory: ((String) -> IHttpLogger) {
    /**
     * Returns NOPHttpLogger for every name, so nothing is logged.
     */
    override fun invoke(name: String): IHttpLogger = NOPHttpLogger
}
