/*
 * Caches each Kotlin class's JVM class name in a concurrent map, computed on first lookup.
 */
package app.classnames

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNameCache {
    val cache = ConcurrentHashMap<KClass<*>, String>()
    fun nameOf(kClass: KClass<*>): String =
        cache.getOrPut(kClass) { kClass.java.name }
}
