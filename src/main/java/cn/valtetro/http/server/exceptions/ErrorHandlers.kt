/*
 * Maps exception classes to suspend handlers that run on an HttpCall. For a thrown cause, get
 * keeps every registered class the cause is an instance of, then picks the one fewest superclass
 * steps away. In development mode each registered class is first reloaded through the cause's
 * class loader, so the instance check still matches after a hot reload.
 */
package cn.valtetro.http.server.exceptions

import cn.valtetro.http.server.HttpCall
import cn.valtetro.http.server.HttpServer
import io.ktor.util.reflect.instanceOf
import kotlin.reflect.KClass

class ErrorHandlers {
    private val errorHandlers: MutableMap<KClass<out Throwable>, suspend (HttpCall, Throwable) -> Unit> = mutableMapOf()
    fun <T : Throwable> set(klass: KClass<T>, handler: suspend HttpCall.(T) -> Unit) {
        // A later set for the same class replaces the earlier handler.
        this.errorHandlers[klass] = handler as suspend (HttpCall, Throwable) -> Unit
    }

    fun get(cause: Throwable): (suspend HttpCall.(Throwable) -> Unit)? {
        // 有可能订阅子类的异常
        val keys = errorHandlers.keys.filter {
            if (HttpServer.isDevelopmentMode()) {
                // 开发模式下，热重启需要重新加载类
                cause.instanceOf(reloadClass(cause, it))
            } else {
                cause.instanceOf(it)
            }
        }
        if (keys.isEmpty()) {
            return null
        }
        if (keys.size == 1) {
            return errorHandlers[keys.single()]
        }
        // For example, a FileNotFoundException with handlers for IOException and Exception gives
        // distances 1 and 2, so the IOException handler wins.
        val key = keys.minByOrNull {
            distance(cause.javaClass, it.java)
        }
        return errorHandlers[key]
    }

    private fun reloadClass(cause: Throwable, kclass: KClass<out Throwable>): KClass<out Throwable> {
        // JDK classes have no class loader here, so the registered class stands as it is.
        val c = (cause.javaClass.classLoader ?: return kclass).loadClass(kclass.java.name)
        return c.kotlin as KClass<out Throwable>
    }

    /**
     * Walks superclasses from child, comparing names so that copies of a class from different
     * loaders still match.
     */
    private fun distance(child: Class<*>, parent: Class<*>): Int {
        var result = 0
        var current: Class<*> = child
        while (current.name != parent.name) {
            current = current.superclass
            result++
        }
        return result
    }
}
