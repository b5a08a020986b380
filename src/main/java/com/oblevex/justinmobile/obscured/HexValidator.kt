/*
 * Tests hex validity. Up to two characters parse as one byte, so "F" passes, while longer strings
 * need an even length.
 */
package com.oblevex.justinmobile.obscured

internal fun isHexString(str: String): Boolean {
	try {
		if (str.length <= 2) HexCodec.hexToByte(str) else HexCodec.hexToBytes(str)
		return true
	}
	catch (ex: Exception) {
		// not valid hex
	}
	return false
}
