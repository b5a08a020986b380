/*
 * Functional interface with one callback that receives a DigitalKey, so a lambda can implement it.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.model.DigitalKey

internal fun interface KeyRetrievalListener {
    fun onKeyRetrieved(key: DigitalKey)
}
