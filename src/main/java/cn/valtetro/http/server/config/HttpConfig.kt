package cn.valtetro.http.server.config

import io.ktor.util.normalizeAndRelativize
import java.io.File

internal fun getSafePath(relativePath: File): String {
    val normalizedPath = relativePath.normalizeAndRelativize()
    // A leading ".." after normalizing would point outside the base directory.
    if (normalizedPath.startsWith("..")) {
        throw IllegalArgumentException("Bad relative path $relativePath")
    }
    if (normalizedPath.isAbsolute) throw IllegalStateException("Bad relative path $relativePath")
    return normalizedPath.path
}
