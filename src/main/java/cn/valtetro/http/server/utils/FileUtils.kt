/*
 * Checks for and opens classpath resources below FileUtils.getResourceRootDir(). Jar entries are
 * used when AppUtils.isJarRun is set, and plain files otherwise. On disk, isInsideDir rejects
 * paths whose canonical form leaves the root, such as "../x".
 */
package cn.valtetro.http.server.utils

import cn.valtetro.core.common.app.AppUtils
import cn.valtetro.core.common.file.FileUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.jar.JarFile

/**
 * 文件是否存在（classpath）
 */
fun FileUtils.existsResourceFile(filePath: String): Boolean {
    val classResourceDir = FileUtils.getResourceRootDir()
    return if (AppUtils.isJarRun) {
        // The jar is opened and closed on every call, and the entry is looked up by its exact
        // name.
        JarFile(classResourceDir).use { it.getJarEntry(filePath) } != null
    } else {
        val file = File(classResourceDir, filePath)
        // The root check runs before exists(), so a file outside the root reports false even when
        // it is present.
        isInsideDir(File(classResourceDir.toString()), file) && file.exists()
    }
}

private fun isInsideDir(baseDir: File, file: File): Boolean {
    // The canonical form resolves ".." and symlinks, so "root/a/../b" compares as "root/b".
    // Path.startsWith matches whole segments, so "/res2" is not inside "/res".
    val base = baseDir.canonicalFile.toPath()
    val target = file.canonicalFile.toPath()
    return target.startsWith(base)
}

/**
 * 读取静态文件（classpath）
 *
 * @param filePath 文件路径相对classpath
 */
fun FileUtils.getResourceFile(filePath: String): InputStream {
    val classResourceDir = FileUtils.getResourceRootDir()
    return if (AppUtils.isJarRun) {
        // The entry is read into memory so the jar can be closed; a missing entry is not found.
        JarFile(classResourceDir).use { jar ->
            jar.getInputStream(jar.getJarEntry(filePath) ?: throw FileNotFoundException(filePath)).use { it.readBytes() }.inputStream()
        }
    } else {
        val file = File(classResourceDir, filePath)
        if (!isInsideDir(File(classResourceDir.toString()), file)) {
            throw FileNotFoundException(filePath)
        }
        // The caller owns this stream and must close it. A missing file throws
        // FileNotFoundException here.
        FileInputStream(file)
    }
}
