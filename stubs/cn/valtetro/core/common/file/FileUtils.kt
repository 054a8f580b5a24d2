// Stand-in for FileUtils of cn.valtetro.core.common, the maker's library that no registry serves:
// only the members this project calls.
package cn.valtetro.core.common.file

import cn.valtetro.core.common.app.AppUtils
import java.io.File

object FileUtils {
    /**
     * The jar the code runs from, or else the first classes folder on the class path.
     */
    fun getResourceRootDir(): File {
        val url = if (AppUtils.isJarRun) {
            FileUtils::class.java.protectionDomain.codeSource.location
        } else {
            Thread.currentThread().contextClassLoader.getResource("")
        }
        return File(url.toURI())
    }
}
