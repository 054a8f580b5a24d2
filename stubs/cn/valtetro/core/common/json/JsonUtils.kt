// Stand-in for JsonUtils of cn.valtetro.core.common, the maker's library that no registry serves:
// only the members this project calls, handed on to Gson.
package cn.valtetro.core.common.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String, typeToken: TypeToken<T>): T = gson.fromJson(json, typeToken)

    fun toJson(data: Any?): String = gson.toJson(data)
}
