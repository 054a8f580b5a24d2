/*
 * A singleton that starts an embedded Ktor CIO server and keeps its state: the bound host and
 * port, the running Application and the HttpConfig built from it. Starting the server first
 * records the host and port and sets the development-mode system property, then builds the server.
 * The module callback stores the Application and runs the caller's configuration block on a new
 * HttpConfig. checkAuthenticate and handleError only delegate to that HttpConfig, so the module
 * must have run before either is called.
 */
package cn.valtetro.http.server

import cn.valtetro.http.server.config.HttpConfig
import cn.valtetro.http.server.log.HttpLogger
import cn.valtetro.http.server.log.LoggerWrapper
import io.ktor.server.application.Application
import io.ktor.server.application.host
import io.ktor.server.application.port
import io.ktor.server.application.serverConfig
import io.ktor.server.cio.CIO
import io.ktor.server.config.ConfigLoader
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.ApplicationEngineFactory
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.EngineConnectorBuilder
import io.ktor.server.engine.EngineConnectorConfig
import io.ktor.server.engine.applicationEnvironment
import io.ktor.server.engine.embeddedServer
import io.ktor.util.PlatformUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.properties.Delegates

object HttpServer {

    private const val DEVELOPMENT_MODE_KEY = "io.ktor.development"

    /**
     * Assigned inside the server module, so reading it before the module has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: HttpConfig

    internal var enableAuthenticate: Boolean = false

    private var application: Application? = null

    lateinit var host: String
        private set
    /**
     * Delegates.notNull makes any read before start throw IllegalStateException.
     */
    var port: Int by Delegates.notNull()
        private set

    internal val WORKING_DIRECTORY_PATH: String = SystemFileSystem.resolve(Path(".")).toString()

    internal suspend fun checkAuthenticate(call: HttpCall, extra: Array<out String>): Boolean {
        return config.checkAuthenticate(call, extra)
    }

    internal suspend fun handleError(call: HttpCall, throwable: Throwable) {
        config.handleError(call, throwable)
    }

    /**
     * Until the module stores an Application, this falls back to Ktor's platform-wide development
     * flag.
     */
    fun isDevelopmentMode(): Boolean = application?.developmentMode ?: PlatformUtils.IS_DEVELOPMENT_MODE

    private fun setDevelopmentMode(value: Boolean) {
        System.setProperty(DEVELOPMENT_MODE_KEY, value.toString())
    }

    fun start(developmentMode: Boolean = true, wait: Boolean = true, onConfig: HttpConfig.() -> Unit) {
        // Port and host are taken from the configuration that Ktor's ConfigLoader finds by
        // default.
        val config = ConfigLoader.load()
        start(config.port, config.host, developmentMode, wait, onConfig)
    }

    /**
     * With wait set to true, the call blocks the calling thread until the server stops.
     */
    fun start(port: Int, host: String = "0.0.0.0", developmentMode: Boolean = true, wait: Boolean = true, onConfig: HttpConfig.() -> Unit) {
        this@HttpServer.host = host
        this@HttpServer.port = port
        setDevelopmentMode(developmentMode)
        embeddedServer(CIO, arrayOf(EngineConnectorBuilder().apply {
            this.port = port
            this.host = host
        })) {
            // The module runs on server start and again on any reload, and each run replaces both
            // the stored Application and the config.
            application = this
            config = HttpConfig(this)
            onConfig(config)
        }.start(wait)
    }

    private fun <TEngine : ApplicationEngine, TConfiguration : ApplicationEngine.Configuration> embeddedServer(
        factory: ApplicationEngineFactory<TEngine, TConfiguration>,
        connectors: Array<EngineConnectorConfig>,
        watchPaths: List<String> = listOf(WORKING_DIRECTORY_PATH),
        parentCoroutineContext: CoroutineContext = EmptyCoroutineContext,
        module: Application.() -> Unit
    ): EmbeddedServer<TEngine, TConfiguration> {
        val environment = applicationEnvironment {
            // Server logging goes through LoggerWrapper, wrapped around the logger HttpLogger
            // returns for its tag.
            log = LoggerWrapper(HttpLogger.getLogger(HttpLogger.TAG))
        }
        val applicationProperties = serverConfig(environment) {
            // With plus, elements of the given context override same-key elements of GlobalScope's
            // context.
            this.parentCoroutineContext = GlobalScope.coroutineContext + parentCoroutineContext
            this.watchPaths = watchPaths
            this.module(module)
        }
        return embeddedServer(factory, applicationProperties) {
            this.connectors.addAll(connectors)
        }
    }

}
