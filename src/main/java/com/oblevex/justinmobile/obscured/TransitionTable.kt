/*
 * The constructor is private; the companion holds a volatile instance slot and an untyped EnumMap,
 * both starting as null.
 */
package com.oblevex.justinmobile.obscured

import java.util.EnumMap

internal class TransitionTable private constructor() {

    companion object {
        @Volatile
        var instance: TransitionTable? = null
        var transitions: EnumMap<*, *>? = null
    }
}
