package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey

enum class ConnectionType { BLE }

enum class BleVersion { VERSION_BLE_1, VERSION_BLE_2 }

/**
 * Layouts of the installation and unit ids; protocol 1 sends the plain installation id and
 * protocol 2 a TLV with both.
 */
enum class ProtocolVersion {
    V1F01, V2F00, V2F20, V2F30;

    companion object {
        val VERSION_BLE_1 = V1F01
        val VERSION_BLE_2 = V2F00
        val VERSION_NFC_1 = V1F01
        val VERSION_NFC_2 = V2F00
    }
}

/**
 * How a run reports to its connector and finds its key.
 */
internal interface UnlockCallbacks {
    fun onSuccess(opResultReportData: ResponseParser)

    fun onFailure(ex: JustinException, key: DigitalKey?)

    fun retrieveDigitalKey(params: DigitalKeyRetrieveParams): DigitalKey?
}

/**
 * Holds the app's digital key for an unlock; [value] is the key.
 */
class KeyHolder(val value: Any?, @Suppress("UNUSED_PARAMETER") kind: Int)

internal interface NoCallback

internal interface Iso7816Listener

interface TlvElement

internal class StackDataException(message: String) : RuntimeException(message)
