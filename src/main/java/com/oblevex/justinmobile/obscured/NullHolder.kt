/*
 * A Marker whose single instance is created privately in its companion object.
 */
package com.oblevex.justinmobile.obscured

internal class NullHolder private constructor() : Marker {
    private val list = mutableListOf<Any>()

    companion object {
        private val instance = NullHolder()
    }
}
