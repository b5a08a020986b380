package com.oblevex.justinmobile.sdk.hce

import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import com.oblevex.justinmobile.obscured.Iso7816Layer
import com.oblevex.justinmobile.obscured.StackVersion
import com.oblevex.justinmobile.obscured.StackVersionDetector

/**
 * The phone as the lock's card: the SELECT AID names the stack version, and every later APDU goes
 * through the ISO 7816-4 layer to that stack and back.
 */
class JustinHceService : HostApduService() {
    private val detector = StackVersionDetector()
    private var layer: Iso7816Layer? = null

    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray {
        if (commandApdu.size > 1 && commandApdu[0] == 0x00.toByte() && commandApdu[1] == 0xA4.toByte()) {
            val version = detector.detectStackVersion(commandApdu)
            layer = if (version == StackVersion.STACK_UNKNOWN) null else Iso7816Layer(version)
            return version.getStatusBytes()
        }
        return layer?.processCommand(commandApdu) ?: StackVersion.STACK_UNKNOWN.getStatusBytes()
    }

    override fun onDeactivated(reason: Int) {
        layer?.resetSession()
    }

    companion object {
        /**
         * Set by the app: finds the key of its profile for the reader's installation and unit.
         */
        @JvmStatic
        var keyRetriever: KeyRetriever? = null
    }
}
