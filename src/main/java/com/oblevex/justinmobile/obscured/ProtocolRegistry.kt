/*
 * Process-wide map from protocol version, LEGACY or BLUENET, to a DeviceListener; it is a
 * ConcurrentHashMap, so it rejects null keys.
 */
package com.oblevex.justinmobile.obscured

import java.util.concurrent.ConcurrentHashMap

internal object ProtocolRegistry {

    val registry = ConcurrentHashMap<ProtocolVersion, DeviceListener>()

    enum class ProtocolVersion { LEGACY, BLUENET }
}
