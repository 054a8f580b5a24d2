/*
 * Two reified String? extensions turn text into the requested type. Numbers and booleans are
 * parsed directly, and any other type is read as JSON through JsonUtils with a TypeToken.
 */
package cn.valtetro.http.server.utils

import cn.valtetro.core.common.json.JsonUtils

import com.google.gson.reflect.TypeToken

/**
 * 字符串转换为指定类型，为空或转换失败时返回默认值
 */
inline fun <reified T> String?.cast(defValue: T): T {
    // Null or blank text returns defValue before any parsing, so "  " gives defValue even when T
    // is String.
    if (null == this || this.isBlank()) {
        return defValue
    }
    return when {
        T::class == String::class -> this
        T::class == Int::class -> this.toIntOrNull() ?: defValue
        T::class == Long::class -> this.toLongOrNull() ?: defValue
        T::class == Float::class -> this.toFloatOrNull() ?: defValue
        T::class == Double::class -> this.toDoubleOrNull() ?: defValue
        // Only exactly "true" or "1" give true. Text such as "TRUE" or "yes" gives false, never
        // defValue.
        T::class == Boolean::class -> (this == "true" || this == "1")
        else -> try {
            JsonUtils.fromJson(this, object : TypeToken<T>() {})
        } catch (e: Throwable) {
            defValue
        }
    } as T
}

/**
 * 字符串转换为指定类型，转换失败时返回该类型的零值（对象类型为null）
 */
inline fun <reified T> String?.cast(): T {
    return when {
        // Null becomes "". Blank text is returned as it is, because this variant has no blank
        // check.
        T::class == String::class -> this ?: ""
        T::class == Int::class -> this?.toIntOrNull() ?: 0
        T::class == Long::class -> this?.toLongOrNull() ?: 0L
        T::class == Float::class -> this?.toFloatOrNull() ?: 0.0f
        T::class == Double::class -> this?.toDoubleOrNull() ?: 0.0
        T::class == Boolean::class -> (this == "true" || this == "1")
        else -> try {
            // Null text skips JSON parsing, and any parse failure yields null.
            this?.let { JsonUtils.fromJson(it, object : TypeToken<T>() {}) }
        } catch (e: Throwable) {
            null
        }
    } as T
}
