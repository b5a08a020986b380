package app.engine

import core.EngineType

/**
 * engineType is not kept; all three maps keep insertion order.
 */
class EngineRegistry(engineType: EngineType) {
    val engines = LinkedHashMap<Any?, Any?>()
    val configs = LinkedHashMap<Any?, Any?>()
    val sessions = LinkedHashMap<Any?, Any?>()
}
