/*
 * Singleton whose only member is the nested two-value Side enum, LEFT and RIGHT.
 */
package com.oblevex.justinmobile.obscured

object Sides {

    enum class Side {
        LEFT,
        RIGHT
    }
}
