// Stand-in for LogLevel of cn.valtetro.core.common, the maker's library that no registry serves.
package cn.valtetro.core.common.log

enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
