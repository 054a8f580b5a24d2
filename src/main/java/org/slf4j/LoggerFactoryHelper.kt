/*
 * Redirects SLF4J's LoggerFactory to a given ILoggerFactory by putting it into the NOP fallback
 * state and replacing the fallback object it serves loggers from. API_COMPATIBILITY_LIST decides
 * which field is replaced: NOP_FALLBACK_SERVICE_PROVIDER for a 2.0 API, NOP_FALLBACK_FACTORY for
 * 1.7. Being in package org.slf4j gives it direct access to LoggerFactory's package-level
 * INITIALIZATION_STATE.
 */
package org.slf4j

import org.slf4j.helpers.NOPLoggerFactory
import org.slf4j.helpers.NOP_FallbackServiceProvider
import sun.misc.Unsafe

object LoggerFactoryHelper {

    @Suppress("UNCHECKED_CAST")
    val apiCompatibilityList: Array<String> get() {
        val field = LoggerFactory::class.java.getDeclaredField("API_COMPATIBILITY_LIST")
        field.isAccessible = true
        return field.get(null) as Array<String>
    }

    fun setLoggerFactory(loggerFactory: ILoggerFactory) {
        // 2.0 is checked first. When the list holds neither version, nothing changes.
        if (apiCompatibilityList.contains("2.0")) {
            // The state is set before the field is written, so LoggerFactory then takes loggers
            // from the fallback object replaced next.
            LoggerFactory.INITIALIZATION_STATE = LoggerFactory.NOP_FALLBACK_INITIALIZATION
            setLoggerFactoryBy20(loggerFactory)
        } else if (apiCompatibilityList.contains("1.7")) {
            LoggerFactory.INITIALIZATION_STATE = LoggerFactory.NOP_FALLBACK_INITIALIZATION
            setLoggerFactoryBy17(loggerFactory)
        }
    }

    private fun setLoggerFactoryBy20(loggerFactory: ILoggerFactory) {
        setField(LoggerFactory::class.java, "NOP_FALLBACK_SERVICE_PROVIDER", object : NOP_FallbackServiceProvider() {
            override fun getLoggerFactory(): ILoggerFactory {
                return loggerFactory
            }
        })
    }

    private fun setLoggerFactoryBy17(loggerFactory: ILoggerFactory) {
        setField(LoggerFactory::class.java, "NOP_FALLBACK_FACTORY", object : NOPLoggerFactory() {
            override fun getLogger(name: String?): Logger {
                // A null name becomes an empty string before delegating.
                return loggerFactory.getLogger(name ?: "")
            }
        })
    }

    /**
     * Writes the static final field through Unsafe, as reflection refuses it on JDK 12 and later.
     * Any exception is swallowed, and the field may stay unchanged.
     */
    private fun setField(clazz: Class<LoggerFactory>, fieldName: String, value: Any) {
        try {
            val field = clazz.getDeclaredField(fieldName)
            val unsafeField = Unsafe::class.java.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null) as Unsafe
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
        } catch (e: Throwable) {
            // ignored
        }
    }

}
