/*
 * Acts as both key source and stack listener for an SspLayer, which it creates only for STACK_0100
 * and STACK_0200; any other version leaves sspLayer null, so forwardToStack throws. Incoming
 * packets pass through forwardToStack to the layer. transform turns a response APDU into
 * installation ids, fetches the key through JustinHceService.keyRetriever, stores it in
 * retrievedKey and validates it.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.hce.JustinHceService
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal class HceStackCoordinator(val stackType: StackVersion) : DigitalKeySource, StackListener {
    val log: StackLogger = LoggerFactory.getLogger(HceStackCoordinator::class.java)

    var sspLayer: SspLayer? = null
    var retrievedKey: DigitalKey? = null

    init {
        when (stackType) {
            StackVersion.STACK_0100, StackVersion.STACK_0200 -> {
                sspLayer = SspLayer(this, this)
            }

            else -> {
                // no init
            }
        }
    }

    fun forwardToStack(input: ByteArray): ByteArray {
        return sspLayer?.processPacket(input) ?: throw SspException("HceStackCoordinator error: NO stack initialized")
    }

    override fun getDigitalKey(): DigitalKey? {
        throw UnsupportedOperationException("This version only supports rw keys")
    }

    @Suppress("ForbiddenMethodCall")
    override fun transform(responseApdu: ByteArray): Pair<DigitalKey, Boolean> {
        // Skips the first response byte, and VERSION_NFC_2 also yields a unitId. Any parsing
        // failure is rethrown as UnsupportedOperationException, and an unknown stack gives null
        // params.
        val params: DigitalKeyRetrieveParams? = runCatching {
            when (stackType) {
                StackVersion.STACK_0100 -> {
                    val installationIds = InstallationIds(
                        responseBytes = responseApdu.drop(1).toByteArray(),
                        protocolVersion = ProtocolVersion.VERSION_NFC_1
                    )
                    DigitalKeyRetrieveParams(installationIds.installationId)
                }

                StackVersion.STACK_0200 -> {
                    val installationIds = InstallationIds(
                        responseBytes = responseApdu.drop(1).toByteArray(),
                        protocolVersion = ProtocolVersion.VERSION_NFC_2
                    )
                    DigitalKeyRetrieveParams(
                        installationId = installationIds.installationId,
                        unitId = installationIds.unitId
                    )
                }

                else -> null
            }
        }.onFailure {
            throw UnsupportedOperationException("This version only supports rw keys")
        }.getOrNull()

        // Every failure here is rethrown as the same SspException, whether params, keyRetriever or
        // the returned key is null.
        val digitalKey = runCatching<DigitalKey> {
            JustinHceService.keyRetriever!!.retrieveDigitalKey(params!!)!!
        }.getOrElse {
            throw SspException("Cannot retrieve Key: KeyRetriever returned null")
        }
        // Stored before validate, so a key that fails validation still remains in retrievedKey;
        // the returned flag is always false.
        this.retrievedKey = digitalKey
        digitalKey.validate()
        return retrievedKey!! to false
    }
}
