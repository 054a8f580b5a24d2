package cn.valtetro.http.server

import cn.valtetro.core.common.json.JsonUtils
import io.ktor.http.ContentType
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respondText

/**
 * The call handed to controllers: the wrapped ApplicationCall, plus JSON answers.
 */
class HttpCall(val call: ApplicationCall) : ApplicationCall by call {

    suspend fun respondJson(data: Any?) {
        respondText(JsonUtils.toJson(data), ContentType.Application.Json)
    }
}
