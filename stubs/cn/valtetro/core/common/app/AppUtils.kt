// Stand-in for AppUtils of cn.valtetro.core.common, the maker's library that no registry serves:
// only the members this project calls.
package cn.valtetro.core.common.app

object AppUtils {
    private var packageName = ""
    private var appName = ""
    private var debug = false

    fun init(packageName: String, appName: String, debug: Boolean) {
        this.packageName = packageName
        this.appName = appName
        this.debug = debug
    }

    /**
     * Whether the code runs from a jar rather than from a classes folder.
     */
    val isJarRun: Boolean
        get() = AppUtils::class.java.protectionDomain.codeSource.location.path.endsWith(".jar")
}
