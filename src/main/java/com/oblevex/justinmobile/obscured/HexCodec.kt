/*
 * Strict hex parsing. Each character goes through Character.digit in base 16, and bad input throws
 * IllegalArgumentException naming the character and its position.
 */
package com.oblevex.justinmobile.obscured

internal object HexCodec {
	@JvmStatic
	fun hexToByte(hexStr: String): Byte {
		val len = hexStr.length
		if (len == 1 || len == 2) {
			// One character is a single nibble, so "A" gives 0x0A. Two characters are the high
			// then the low nibble, so "7F" gives 0x7F.
			val firstdigit = if (len == 1) hexDigit(hexStr[0], 0) else hexDigit(hexStr[0], 0) shl 4 or hexDigit(
					hexStr[1],
					1
			)
			return (firstdigit and 0xFF).toByte()
		}
		throw IllegalArgumentException("Hex string must have length 1 or 2 in order to convert to byte")
	}

	@JvmStatic
	fun hexDigit(hexChar: Char, index: Int): Int {
		val digit = Character.digit(hexChar, 16)
		if (digit != -1) {
			return digit
		}
		throw IllegalArgumentException("Illegal hexadecimal character $hexChar at index $index")
	}

	@JvmStatic
	fun hexToBytes(hexData: String): ByteArray {
		val hexChars = hexData.toCharArray()
		val chrLength = hexChars.size
		if (chrLength == 0) {
			throw IllegalArgumentException("Empty hex data.")
		}
		// Only whole pairs are accepted: "ABC" is rejected, while "0A1B" yields {0x0A, 0x1B}.
		if ((chrLength and 1) != 0) {
			throw IllegalArgumentException("Odd number of characters.")
		}
		val byteData = ByteArray(chrLength shr 1)
		var chrIndex = 0
		for (byteIndex in byteData.indices) {
			val (chr1, chr2) = Pair(hexChars[chrIndex], hexChars[chrIndex + 1])
			// The index passed to hexDigit is the character position, and it appears only in the
			// error message.
			byteData[byteIndex] = ((hexDigit(chr1, chrIndex) shl 4) or hexDigit(chr2, chrIndex + 1) and 0xFF).toByte()
			chrIndex += 2
		}
		return byteData
	}
}

internal fun String.hexStringToBytes() = HexCodec.hexToBytes(this)
