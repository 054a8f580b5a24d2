/*
 * Runs a demo server on port 8080: after app initialization, HttpLogger messages and any stack
 * trace go to LogUtils, and one controller answers /index with a JSON response.
 */
package cn.valtetro.http.server

import cn.valtetro.core.common.app.AppUtils
import cn.valtetro.core.common.log.LogUtils
import cn.valtetro.http.server.log.HttpLogger
import cn.valtetro.http.server.plugins.RequestRoute

object Test {

    @JvmStatic
    fun main(args: Array<String>) {
        AppUtils.init("cn.valtetro.httpserver", "HttpServerTest", true)

        HttpLogger.setLogger { _, logLevel, msg, throwable ->
            LogUtils.println(logLevel, msg)
            throwable?.let {
                LogUtils.println(logLevel, it.stackTraceToString())
            }
        }

        HttpServer.start(8080) {
            addControllers(object {
                @RequestRoute(path = "/index")
                suspend fun index(call: HttpCall) {
                    call.respondJson("test")
                }
            })
            // Registered for Throwable, so any error a route raises ends here and is only logged.
            onErrorHandler<Throwable> { call, cause ->
                LogUtils.e("onErrorHandler: $cause")
            }
        }
    }

}
