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
    fun getDigitalKey(): DigitalKey

    /**
     * Transforms the response APDU.
     *
     * @param responseApdu The response APDU
     * @return The result of the transformation
     */
    fun transform(responseApdu: ByteArray): Result<ByteArray>
}
