package cn.valtetro.http.server.plugins

/**
 * Marks a controller function as the route at path; extra is handed to the authentication check.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestRoute(val path: String, val extra: Array<String> = [])
