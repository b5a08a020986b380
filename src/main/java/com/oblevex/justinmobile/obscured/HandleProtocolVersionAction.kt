/*
 * Runs on entering HANDLE_PROTOCOL_VERSION. It checks the bleIdHex parsed from the protocol-info
 * reply against StackFactory.supportedVersions, then fetches the digital key for the payload's
 * installation and unit. It then hands that key to a session that StackFactory builds for that id.
 * Each failure fires disconnect on the frame, with error 412 for a missing or unsupported id and
 * 402 for a missing key.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException

internal class HandleProtocolVersionAction(
    private val flow: BleConnectionFlow
) : ResultCallback<ResponseFrame> {
    override fun execute(flowContextGetVersion: ResponseFrame) {
        val protocolState = flow.protocolState
        val payload = protocolState.payload
        flow.logger.debug("Device version: ${payload?.bleIdHex}")
        // Unregistering happens before any check, so it takes place on success and on failure
        // alike.
        flow.unregisterReceiver()
        val versionInt = protocolState.payload?.bleIdHex
        val disconnect = StackStates.ProtocolEvent.disconnect
        if (versionInt == null || versionInt.isEmpty()) {
            flowContextGetVersion.error = JustinException(412)
            flowContextGetVersion.trigger(disconnect)
            return
        }
        val bleId = protocolState.payload!!.bleIdHex
        var supportedVersion = false
        // The comparison ignores case, so a lower-case id matches an upper-case entry.
        for (version in StackFactory.supportedVersions) {
            if (version.equals(bleId, true)) {
                supportedVersion = true
                break
            }
        }
        if (!supportedVersion) {
            flowContextGetVersion.error = JustinException(412)
            flowContextGetVersion.trigger(disconnect)
        } else {
            val digitalKey = protocolState.payload?.let { current ->
                val key = current.bleKey
                flow.keyRetriever.retrieveDigitalKey(
                    DigitalKeyRetrieveParams(key?.installationId, key?.unitId)
                )
            }
            flow.digitalKey = digitalKey
            if (digitalKey == null) {
                flowContextGetVersion.error = JustinException(402)
                flowContextGetVersion.trigger(disconnect)
            } else {
                flow.session = StackFactory.create(
                    protocolState.payload?.bleIdHex!!, flow.context, flow.bleService,
                    flow.keyRetriever, flow.connectionState
                )
                // A null session fires disconnect without setting an error, unlike the other
                // failure paths here.
                if (flow.session == null) {
                    flowContextGetVersion.trigger(disconnect)
                    return
                }
                val bleSession = flow.session!!
                // The key is stored on flow.digitalKey above and is also passed to the new
                // session.
                bleSession.onKeyRetrieved(digitalKey)
            }
        }
    }
}
