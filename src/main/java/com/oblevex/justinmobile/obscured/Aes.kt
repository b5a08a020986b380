/*
 * Runs single-shot AES in CBC mode through the JCA Cipher. decrypt always asks for NoPadding,
 * while encrypt takes the padding as an argument. Each call builds the transformation string from
 * the nested enums, creates a fresh Cipher, initialises it with the raw key bytes and the caller's
 * IV, and finishes with one doFinal. Any GeneralSecurityException is rethrown wrapped in
 * IllegalStateException, so callers only see an unchecked exception.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Aes {
    enum class Padding {
        NoPadding,
    }

    enum class Algorithm {
        AES,
    }

    enum class BlockMode {
        CBC,
    }

    companion object AesCipher {
        /**
         * Sixteen bytes of 0xff, matching the 16-byte IV length that AES-CBC requires.
         */
        val allOnesIv = byteArrayOf(0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte(), 0xff.toByte())

            fun decrypt(input: ByteArray?, key: ByteArray?, iv: ByteArray): ByteArray {
            try {
                // This formats to "AES/CBC/NoPadding", so the input length must be a multiple of
                // 16 bytes or doFinal throws, which surfaces here as IllegalStateException.
                val cipher = Cipher.getInstance(java.lang.String.format("%1\$s/%2\$s/%3\$s", Algorithm.AES, BlockMode.CBC, Padding.NoPadding))

                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, Algorithm.AES.toString()), IvParameterSpec(iv))
                val doFinal = cipher.doFinal(input)

                return doFinal
            } catch (e: GeneralSecurityException) {
                LoggerFactory.getLogger(Aes::class.java)
                throw IllegalStateException(e)
            }
        }

        fun encrypt(input: ByteArray, key: ByteArray?, iv: ByteArray, padding: Padding): ByteArray {
            try {
                val cipher = Cipher.getInstance(java.lang.String.format("%1\$s/%2\$s/%3\$s", Algorithm.AES, BlockMode.CBC, padding))

                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, Algorithm.AES.toString()), IvParameterSpec(iv))
                val doFinal = cipher.doFinal(input)

                return doFinal
            } catch (e: GeneralSecurityException) {
                LoggerFactory.getLogger(Aes::class.java)
                throw IllegalStateException(e)
            }
        }
    }
}
