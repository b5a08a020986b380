/*
 * Stateless byte-array helpers: big-endian packing into a Long, uppercase hex text, right rotation
 * by one, null-tolerant copying concatenation, element-wise OR and an AES decrypt wrapper.
 */
package com.oblevex.justinmobile.obscured

import kotlin.experimental.or

object CryptoUtils {
	@JvmStatic
	fun bytesToLong(byteArray: ByteArray): Long {
		var value = 0L
		for (i in byteArray.indices) {
			// Big-endian packing: {0x01, 0x02} gives 0x0102 = 258. The mask stops sign extension,
			// and with more than 8 bytes the first ones are shifted out.
			value = (value shl 8) + (byteArray[i].toLong() and 0xffL)
		}
		return value
	}

	@JvmStatic
	fun bytesToHex(data: ByteArray): String {
		val sb = StringBuilder()
		for (i in data.indices) {
			sb.append(String.format("%02X", data[i].toInt() and 0xFF))
		}
		return sb.toString()
	}

	@JvmStatic
	fun rotateRight(arr: ByteArray): ByteArray? {
		if (arr.isEmpty()) {
			return null
		}
		// A single byte returns the same array, not a copy. Longer input moves the last byte to
		// the front, so {1,2,3} becomes {3,1,2}.
		if (1 == arr.size) {
			return arr
		}
		val aux = ByteArray(arr.size)
		val tmp = arr[arr.size - 1]
		System.arraycopy(arr, 0, aux, 1, arr.size - 1)
		aux[0] = tmp
		return aux
	}

	@JvmStatic
	fun concat(arr01: ByteArray?, arr02: ByteArray?): ByteArray? {
		// Any non-null result is a fresh copy, and two nulls give null.
		if (arr01 == null) {
			return if (arr02 != null) arr02.copyOf() else null
		} else if (arr02 == null) {
			return arr01.copyOf()
		} else {
			val dest = arr01.copyOf(arr01.size + arr02.size)
			System.arraycopy(arr02, 0, dest, arr01.size, arr02.size)
			return dest
		}
	}

	/**
	 * AES/CBC without padding, with the all-ones IV that the signed random of the "0100" flow uses.
	 */
	@JvmStatic
	fun decrypt(data: ByteArray, key: ByteArray): ByteArray {
		return Aes.AesCipher.decrypt(data, key, Aes.AesCipher.allOnesIv)
	}

	@JvmStatic
	fun bitwiseOr(arr01: ByteArray, arr02: ByteArray): ByteArray? {
		if (arr01.size != arr02.size) {
			return null
		}
		val ret = ByteArray(arr01.size)
		for (i in ret!!.indices) {
			ret!![i] = (arr01[i] or arr02[i])
		}
		return ret
	}
}

fun ByteArray.bytesToLong() = CryptoUtils.bytesToLong(this)
