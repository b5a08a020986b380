/*
 * Extracts an installation ID and a unit ID from a response, picking the layout by protocol
 * version, and keeps each as a toHexString result or null. V1F01 takes the whole response as the
 * installation ID, V2F00 and V2F30 read TLV fields with different field numbers, and V2F20 yields
 * neither. Any failure during construction surfaces as an IllegalArgumentException.
 */
package com.oblevex.justinmobile.obscured

class InstallationIds(
    responseBytes: ByteArray,
    protocolVersion: ProtocolVersion
) {
    val installationId: String?
    val unitId: String?

    init {
        try {
            when (protocolVersion) {
                ProtocolVersion.V1F01 -> {
                    // installation ID is the plain response
                    if (responseBytes.size != 8) {
                        val message = "Invalid installationId size, got " + responseBytes.size + " bytes"
                        throw IllegalArgumentException(message)
                    }
                    installationId = toHexString(responseBytes)
                    unitId = null
                }
                ProtocolVersion.V2F00 -> {
                    // Installation ID and unit ID, TLV-encoded
                    val tlvFields = TlvCodec().decodeTlvs(0, responseBytes)

                    // Only the first field numbered 1 is used. A missing field leaves the ID null
                    // without an error, but a field that is present must hold exactly 8 bytes.
                    val installationIdData =
                        tlvFields.firstOrNull { it.number == 1L }
                            ?.value
                    if (installationIdData != null && installationIdData.size != 8) {
                        throw IllegalArgumentException("Invalid installationId size, got " + installationIdData.size + " bytes")
                    }
                    installationId = installationIdData?.let { toHexString(it) }

                    val unitIdData =
                        tlvFields.firstOrNull { it.number == 2L }
                            ?.value
                    // A unit ID field, when present, must hold exactly 4 bytes.
                    if (unitIdData != null && unitIdData.size != 4) {
                        throw IllegalArgumentException("Invalid unitId size, got " + unitIdData.size + " bytes")
                    }
                    unitId = unitIdData?.let { toHexString(it) }
                }
                ProtocolVersion.V2F20 -> {
                    // Nothing is extracted for this version
                    installationId = null
                    unitId = null
                }
                ProtocolVersion.V2F30 -> {
                    // Installation ID and unit ID, TLV-encoded
                    val tlvFields = TlvCodec().decodeTlvs(0, responseBytes)

                    // V2F30 checks the same sizes as V2F00 but numbers the fields 0 for the
                    // installation ID and 1 for the unit ID.
                    val installationIdData =
                        tlvFields.firstOrNull { it.number == 0L }
                            ?.value
                    if (installationIdData != null && installationIdData.size != 8) {
                        throw IllegalArgumentException("Invalid installationId size, got " + installationIdData.size + " bytes")
                    }
                    installationId = installationIdData?.let { toHexString(it) }

                    val unitIdData =
                        tlvFields.firstOrNull { it.number == 1L }
                            ?.value
                    if (unitIdData != null && unitIdData.size != 4) {
                        throw IllegalArgumentException("Invalid unitId size, got " + unitIdData.size + " bytes")
                    }
                    unitId = unitIdData?.let { toHexString(it) }
                }
            }
        } catch (t: Throwable) {
            // Size errors pass through unchanged, and any other throwable is wrapped, so callers
            // only have to catch IllegalArgumentException.
            throw t as? IllegalArgumentException ?: IllegalArgumentException(t)
        }
    }
}
