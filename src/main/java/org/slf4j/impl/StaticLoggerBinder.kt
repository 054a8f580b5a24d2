/*
 * Supplies the binder class SLF4J 1.7 looks up by name, handing out one shared factory that wraps
 * each HttpLogger logger in LoggerWrapper.
 */
package org.slf4j.impl

import cn.valtetro.http.server.log.HttpLogger
import cn.valtetro.http.server.log.LoggerWrapper
import org.slf4j.ILoggerFactory
import org.slf4j.LoggerFactoryHelper
import org.slf4j.spi.LoggerFactoryBinder

class StaticLoggerBinder : LoggerFactoryBinder {

    override fun getLoggerFactory(): ILoggerFactory {
        return Companion.loggerFactory
    }

    override fun getLoggerFactoryClassStr(): String {
        return Companion.loggerFactory.javaClass.name
    }

    companion object {

        /**
         * getSingleton returns this one instance each time.
         */
        private val SINGLETON = StaticLoggerBinder()

        @JvmField
        val REQUESTED_API_VERSION: String = LoggerFactoryHelper.apiCompatibilityList.first()

        /**
         * HttpLogger.getLogger(name) is read each time a logger is created, so a rejected name
         * gets a wrapped NOPHttpLogger.
         */
        private var loggerFactory: ILoggerFactory = ILoggerFactory { name ->
            LoggerWrapper(HttpLogger.getLogger(name))
        }

        @JvmStatic
        fun getSingleton(): StaticLoggerBinder {
            return SINGLETON
        }

    }

}
