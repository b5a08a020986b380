package com.oblevex.justinmobile.sdk.hce

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.model.DigitalKey

/**
 * Answers the card-emulation stack with the digital key for the reader's lock, or null.
 */
fun interface KeyRetriever {
    fun retrieveDigitalKey(params: DigitalKeyRetrieveParams): DigitalKey?
}
