// Stand-in for LogUtils of cn.valtetro.core.common, the maker's library that no registry serves:
// only the members this project calls, each writing one line to standard output.
package cn.valtetro.core.common.log

object LogUtils {
    fun println(level: LogLevel, msg: String?) {
        kotlin.io.println("$level $msg")
    }

    fun println(level: LogLevel, tag: String, msg: String?) {
        kotlin.io.println("$level [$tag] $msg")
    }

    fun e(msg: String?) {
        println(LogLevel.ERROR, msg)
    }
}
