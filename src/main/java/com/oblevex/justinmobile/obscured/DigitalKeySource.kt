package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.model.DigitalKey

/**
 * Provides the digital key and transforms response APDUs.
 */
internal interface DigitalKeySource {
    /**
     * Returns the digital key.
     *
     * @return A {@link DigitalKey} instance.
     */
    fun getDigitalKey(): DigitalKey?

    /**
     * Transforms the response APDU.
     *
     * @param responseApdu The response APDU
     * @return The key and whether it may read and write tags
     */
    fun transform(responseApdu: ByteArray): Pair<DigitalKey, Boolean>
}
