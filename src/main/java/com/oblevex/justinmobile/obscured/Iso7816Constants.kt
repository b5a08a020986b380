/*
 * Shared constants; EMPTY is the label of every Iso7816Layer state.
 */
package com.oblevex.justinmobile.obscured

object Iso7816Constants {
    const val EMPTY: String = ""
    const val LIMIT: Int = 23
}
