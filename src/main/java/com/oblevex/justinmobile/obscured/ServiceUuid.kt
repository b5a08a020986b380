/*
 * Holds a fixed UUID as 16 bytes, parsed from hex without dashes.
 */
package com.oblevex.justinmobile.obscured

object ServiceUuid {

	val SERVICE_UUID: ByteArray = HexCodec.hexToBytes("B6E60001-E2E3-BC82-4C72-929D0D29CA17".replace("-", ""))

}
