package com.oblevex.justinmobile.sdk.model

import com.oblevex.justinmobile.obscured.BytesKey
import com.oblevex.justinmobile.obscured.CharacteristicRecord
import com.oblevex.justinmobile.obscured.TagConstants
import com.oblevex.justinmobile.obscured.TagTable
import com.oblevex.justinmobile.sdk.exceptions.JustinException

/**
 * A digital key: the tag table given as hex (the profile key's binary data).
 */
class DigitalKey @Throws(JustinException::class) constructor(hexData: String) : TagTable(hexData) {

    val records: LinkedHashMap<BytesKey, CharacteristicRecord>
        get() = entries

    val characteristics: LinkedHashMap<BytesKey, CharacteristicRecord>
        get() = entries

    fun addCharacteristic(characteristic: CharacteristicRecord) = addTag(characteristic)

    /**
     * The key as hex TLV, as [encode] gives it.
     */
    fun describe(): String = encode()

    /**
     * Throws 402 unless the key holds the 16-byte AES key (TAG_2) the secure session opens with.
     */
    @Throws(JustinException::class)
    fun validate() {
        if (entries[BytesKey(TagConstants.TAG_2)]?.rawData?.size != 16) throw JustinException(402)
    }
}
