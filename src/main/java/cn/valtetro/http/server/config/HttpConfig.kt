/*
 * Builds a Ktor application's routes from annotated controller objects and keeps the
 * authentication checker and error handlers. Each route handler built by addControllers first asks
 * HttpServer.checkAuthenticate when HttpServer.enableAuthenticate is on, then calls the annotated
 * function reflectively, and passes any throwable to HttpServer.handleError. Here, handleError
 * picks a handler registered through onErrorHandler or rethrows. onAuthenticate sets that flag
 * along with the checker.
 */
package cn.valtetro.http.server.config

import cn.valtetro.http.server.HttpCall
import cn.valtetro.http.server.HttpServer
import cn.valtetro.http.server.exceptions.AuthenticateException
import cn.valtetro.http.server.exceptions.ErrorHandlers
import cn.valtetro.http.server.httpCall
import cn.valtetro.http.server.plugins.RequestRoute
import io.ktor.server.application.Application
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.util.normalizeAndRelativize
import java.io.File
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.jvm.isAccessible

/**
 * Normalizes the file and makes it relative, then rejects a result that starts with a .. component
 * or is absolute, so a/../b yields b.
 */
internal fun getSafePath(relativePath: File): String {
    val normalizedPath = relativePath.normalizeAndRelativize()
    if (normalizedPath.startsWith("..")) {
        throw IllegalArgumentException("Bad relative path $relativePath")
    }
    if (normalizedPath.isAbsolute) throw IllegalStateException("Bad relative path $relativePath")
    return normalizedPath.path
}

class HttpConfig(private val application: Application) {

    @PublishedApi
    internal val errorHandlers = ErrorHandlers()

    /**
     * The default accepts every call until onAuthenticate replaces it.
     */
    private var authenticator: suspend (HttpCall, Array<out String>) -> Boolean = { _, _ -> true }

    /**
     * Each function annotated with RequestRoute answers at its path, for any method.
     */
    fun addControllers(vararg controllers: Any) {
        application.routing {
            for (controller in controllers) {
                // Inherited members are listed too. Each RequestRoute function is invoked with the
                // controller as receiver and the HttpCall as its only argument, so any other
                // parameter list fails at call time, and that failure reaches handleError.
                for (function in controller::class.memberFunctions) {
                    val requestRoute = function.findAnnotation<RequestRoute>() ?: continue
                    // Anonymous objects' classes are not public.
                    function.isAccessible = true
                    route(requestRoute.path) {
                        handle {
                            val httpCall = call.httpCall
                            try {
                                if (HttpServer.enableAuthenticate && !HttpServer.checkAuthenticate(httpCall, requestRoute.extra)) {
                                    throw AuthenticateException(requestRoute.extra)
                                }
                                function.callSuspend(controller, httpCall)
                            } catch (e: Throwable) {
                                // Reflection can wrap the controller's exception in
                                // InvocationTargetException; unwrapping it lets a handler for the
                                // real type match.
                                HttpServer.handleError(httpCall, (e as? InvocationTargetException)?.targetException ?: e)
                            }
                        }
                    }
                }
            }
        }
    }

    inline fun <reified T : Throwable> onErrorHandler(noinline handler: suspend (call: HttpCall, cause: T) -> Unit) {
        // Reified T supplies the key, so onErrorHandler<IOException> stores the handler under
        // IOException::class.
        errorHandlers.set(T::class, handler)
    }

    fun onAuthenticate(checker: suspend (call: HttpCall, extra: Array<out String>) -> Boolean) {
        authenticator = checker
        HttpServer.enableAuthenticate = true
    }

    internal suspend fun checkAuthenticate(call: HttpCall, extra: Array<out String>): Boolean {
        return authenticator(call, extra)
    }

    /**
     * With no matching handler the throwable is thrown on, so the server answers 500.
     */
    internal suspend fun handleError(call: HttpCall, throwable: Throwable) {
        val handler = errorHandlers.get(throwable) ?: throw throwable
        handler(call, throwable)
    }
}
