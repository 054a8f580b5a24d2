/*
 * Wraps a FileNotFoundException as the cause, and toString shows only that cause's message.
 */
package cn.valtetro.http.server.exceptions

import java.io.FileNotFoundException

/**
 * 资源文件未找到异常
 */
class ResourceFileNotFoundException(override val cause: FileNotFoundException) : Exception(cause) {
    override fun toString(): String {
        return "ResourceFileNotFoundException: ${cause.message}"
    }
}
