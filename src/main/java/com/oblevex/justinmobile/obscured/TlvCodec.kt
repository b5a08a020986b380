/*
 * Converts between byte arrays and lists of TlvField using BER-style tag-length-value framing. The
 * first tag byte carries two class bits and a constructed bit. Its low five bits hold either the
 * tag number or 0x1F, which announces a multi-byte tag in 7-bit groups with a continuation bit.
 * The length is either one byte below 0x80, or 0x80 plus a count of following length bytes.
 * decodeTlvs walks the input from a start offset field by field until the data runs out, throwing
 * IllegalArgumentException on any field that overruns the array. encodeTlvs builds each field's
 * bytes on its own and concatenates them in list order.
 */
package com.oblevex.justinmobile.obscured

import java.nio.ByteBuffer
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.pow

class TlvCodec {
    private class ByteTrimmer {
        companion object {
            /**
             * Returns a copy starting at the first non-zero byte; an empty or all-zero input
             * yields an empty array, which the encoder turns into a single 0 byte.
             */
            fun trimLeadingZeros(bytes: ByteArray): ByteArray {
                var i = 0

                while (i < bytes.size && bytes[i] == 0.toByte()) {
                    i++
                }

                return if (i != bytes.size) bytes.copyOfRange(i, bytes.size) else byteArrayOf()
            }
        }
    }

    companion object {
        /**
         * Each mask selects one 7-bit group of a big-endian 32-bit tag number (bits 0-6, 7-13,
         * 14-20 and 21-27), so bits 28-31 never reach the encoded tag.
         */
        private val masks: List<ByteArray> = listOf(
            byteArrayOf(0x0, 0x0, 0x0, 0x7f),
            byteArrayOf(0x0, 0x0, 0x3f, 0x80.toByte()),
            byteArrayOf(0x0, 0x1f, 0xc0.toByte(), 0x0),
            byteArrayOf(0xf, 0xe0.toByte(), 0x0, 0x0)
        )

        /**
         * @param data: los bytes que se quieren decodificar
         *
         * @param pos: es la posición desde donde se quiere iniciar la decodificación de TLVs
         */
        fun decodeTlvs(pos: Int, data: ByteArray): ArrayList<TlvField> {
            // pos must be non-negative; when pos is at or past the end of data, the loop stops at
            // once and an empty list is returned.
            var position = pos
            val fields: ArrayList<TlvField> = arrayListOf()
            var hasMoreFields = true

            while (hasMoreFields) {
                val decodedField = if (position >= data.size) {
                    hasMoreFields = false
                    Pair(null, 0)
                } else {
                    val classByte = data[position]

                    // toInt sign-extends the byte, but shr 6 and 0x3 keeps only the top two bits,
                    // so exactly one branch matches; for example, 0x5F gives 1, Application.
                    val cls = when (classByte.toInt() shr 6 and 0x3) {
                        0x0 -> TlvTagClass.Universal
                        0x1 -> TlvTagClass.Application
                        0x2 -> TlvTagClass.ContextSpecific
                        0x3 -> TlvTagClass.Private
                        else -> throw IllegalArgumentException("this should never happen.")
                    }

                    val enc = if (classByte.toInt() shr 5 and 0x1 == 0) {
                        TagEncoding.Primitive
                    } else {
                        TagEncoding.Constructed
                    }

                    position++

                    val tagBytes = if (classByte.toInt() and 31 == 31) {
                        // los siguientes bytes son parte del TAG
                        var buffers = mutableListOf<Byte>()

                        if (position >= data.size) {
                            throw IllegalArgumentException("TLV tag exceeds data bounds.")
                        }

                        // Bytes with the high bit set continue the tag and keep their low 7 bits,
                        // and the first byte with the high bit clear is the last group; for
                        // example, 0x81 0x01 gives the groups 0x01, 0x01.
                        while ((data[position].toInt() shr 7 and 0x1) == 1) {
                            var byteLongTag = (0x7F and data[position].toInt()).toByte()
                            buffers.add(byteLongTag)
                            position++

                            if (position >= data.size) {
                                throw IllegalArgumentException("TLV tag exceeds data bounds.")
                            }
                        }

                        buffers.add((0x7F and data[position].toInt()).toByte())
                        position++

                        buffers.toByteArray()
                    } else {
                        // el byte de datos es el TAG
                        var longTagByte = (classByte.toInt() and 31).toByte()
                        // The low five bits hold tag numbers 0 to 30 directly.
                        byteArrayOf(longTagByte)
                    }

                    // Packs the 7-bit groups into one array the same size as tagBytes. The group i
                    // places from the end sits at bit 8*i, and shifting it right by i bits moves
                    // it to bit 7*i, closing the one-bit gap each group leaves. Each shifted copy
                    // is merged into tagBytes2 via CryptoUtils.bitwiseOr.
                    var tagBytes2: ByteArray? = ByteArray(tagBytes.size)

                    for (i in 0 until tagBytes.size) {
                        // tagByte isolates a single group at its own position, so the shift below
                        // moves only that group.
                        var tagByte = ByteArray(tagBytes.size)
                        tagByte[tagBytes.size - 1 - i] = tagBytes[tagBytes.size - 1 - i]

                        // cada grupo de 7 bits se desplaza i bits a la derecha y se combina con un OR sobre el resultado acumulado
                        tagBytes2 = if (tagBytes2 != null) {
                            val intermediateBytes = ByteArray(tagBytes.size)

                            // moveBits is the number of bits to move inside each byte
                            var moveBits: Int = i % 8

                            // when the shift is a multiple of 8, moveBits is 8
                            if (i == 0) {
                                moveBits = 0;
                            } else if (moveBits == 0) {
                                moveBits = 8;
                            }

                            // bytesToMove is the number of whole bytes to move
                            val bytesToMove = i / 8;
                            // For moveBits 1, the masks are 0x7F for bits taken from nextByte and
                            // 0x80 for the bit carried in from currentByte; for moveBits 0 they
                            // are 0xFF and 0, which copies bytes unchanged.
                            val lowBitsMask = ((1 shl (8 - moveBits)) - 1).toByte()
                            val highBitsMask = (lowBitsMask.toInt().inv()).toByte()

                            for (n in 0 until bytesToMove) {
                                intermediateBytes[n] = (0).toByte()
                            }

                            // when moveBits is 8 the bit shift already moves one whole byte, so one byte less is skipped
                            var offset = if (bytesToMove != 0 && moveBits == 8) {
                                bytesToMove - 1
                            } else {
                                bytesToMove
                            }

                            // Example for the groups 0x01, 0x01 at i = 1: tagByte is [0x01, 0x00],
                            // so k = 0 takes 0x01 shr 1 = 0x00 and k = 1 takes (0x01 shl 7) and
                            // 0x80 = 0x80, giving [0x00, 0x80]. The i = 0 copy is [0x00, 0x01],
                            // and their bitwise OR [0x00, 0x81] is 129.
                            for (k in bytesToMove until tagBytes.size) {
                                // index might be out of range, then 0 is used
                                val index = k - offset

                                val currentByte =
                                    if (index - 1 < 0 || index - 1 >= tagBytes.size) 0 else tagByte[index - 1].toInt()
                                val nextByte =
                                    if (index < 0 || index >= tagBytes.size) 0 else tagByte[index].toInt()

                                val middleLeft =
                                    (highBitsMask.toInt() and 0xff) and (currentByte shl (8 - moveBits))

                                val middleRight = (nextByte shr moveBits) and lowBitsMask.toInt()

                                val combined: Int = middleLeft or middleRight
                                intermediateBytes[k] = combined.toByte()
                            }

                            CryptoUtils.bitwiseOr(intermediateBytes, tagBytes2)
                        } else {
                            null
                        }
                    }

                    val processedTag = tagBytes2

                    // Left-pads the tag bytes with zeros to a power-of-two size before
                    // CryptoUtils.bytesToLong; 1, 2 or 4 bytes stay as they are, and 3 become 4.
                    var paddingSize = (2.0).pow(ceil(ln(processedTag!!.size.toDouble()) / ln(2.0))).toInt() - processedTag!!.size

                    val newArr2 = if (paddingSize > 0) {
                        val tempArray = ByteArray(processedTag!!.size + paddingSize)
                        System.arraycopy(processedTag, 0, tempArray, paddingSize, processedTag!!.size)
                        tempArray
                    } else processedTag

                    val tag = CryptoUtils.bytesToLong(newArr2)


                    if (position >= data.size) {
                        throw IllegalArgumentException("TLV length exceeds data bounds.")
                    }

                    val firstLengthByte = data[position].toInt()

                    val lengthValue = (firstLengthByte and 127).toByte()

                    // The toByte/shr 7 test yields 0 only when bit 7 of the first length byte is
                    // clear: 0x05 means a five-byte value, while 0x82 means the next two bytes
                    // hold the length.
                    val lengthBytes = if (((firstLengthByte and 127.inv()).toByte().toInt() shr 7) == 0) {
                        // short form

                        position++

                        byteArrayOf(lengthValue)
                    } else {
                        // long form
                        position++

                        if (lengthValue.toInt() > java.lang.Long.BYTES || lengthValue.toInt() > data.size - position) {
                            throw IllegalArgumentException("TLV length exceeds data bounds.")
                        }

                        // Here lengthValue is at most 8 (Long.BYTES) and fits in the remaining
                        // data; a count of 0, from a first byte of 0x80, gives an empty array.
                        val vBytes = ByteArray(lengthValue.toInt())

                        for (i in 0 until lengthValue) {
                            vBytes[i] = data[position]

                            position++
                        }

                        vBytes
                    }

                    val vBytes = lengthBytes

                    // Same power-of-two left padding as for the tag; for the empty array from a
                    // 0x80 length byte, ln(0) is negative infinity, so the power evaluates to 0
                    // and nothing is added.
                    var paddingSize2 = (2.0).pow(ceil(ln(vBytes.size.toDouble()) / ln(2.0))).toInt() - vBytes.size

                    val newArr = if (paddingSize2 > 0) {
                        var tempArray = ByteArray(vBytes.size + paddingSize2)
                        System.arraycopy(vBytes, 0, tempArray, paddingSize2, vBytes.size)
                        tempArray
                    } else vBytes

                    val vBytes3 = newArr

                    val length: Long = CryptoUtils.bytesToLong(vBytes3)

                    // Rejects lengths that run past the end of data, so copyOfRange and the
                    // position update stay in bounds and the later toInt cannot truncate the
                    // checked value.
                    if (length < 0 || length > (data.size - position).toLong()) {
                        throw IllegalArgumentException("TLV value exceeds data bounds.")
                    }

                    val field = TlvField(cls, enc, tag, data.copyOfRange(position, position + length.toInt()))

                    position += length.toInt()

                    // The pair carries the offset from pos to the end of this field; resetting
                    // position to pos and adding that offset back below leaves position at the
                    // start of the next field.
                    Pair(field, position - pos).also { position = pos }
                }

                // Only a decoded field reaches here, because the end-of-data branch clears
                // hasMoreFields and its null pair is ignored.
                if (hasMoreFields) {
                    val first = decodedField.second

                    position += first

                    decodedField.first?.let {
                        fields.add(it)
                    }
                }
            }

            return fields
        }

        /**
         * Each field's first tag byte holds the class in bits 7-6, the encoding code in bit 5 and
         * the tag bits below; for example, class bits 1, encoding code 0 and number 129 encode as
         * 0x5F 0x81 0x01, which decodeTlvs reads back.
         */
        fun encodeTlvs(fields: List<TlvField>): ByteArray {
            val bytesElements = mutableListOf<ByteArray>()

            for (field in fields) {
                var clsEnc = (field.tagClass.bits.toInt() shl 6 and 0xc0).toByte()
                val encEnc = (field.encoding.code.toInt() shl 5 and 0x20).toByte()

                val intTag = field.number.toInt()
                // ByteBuffer writes big-endian, so the lowest 7 bits of the tag number land in the
                // last byte.
                val longTagBytes: ByteArray = ByteBuffer.allocate(Integer.BYTES).putInt(intTag).array()

                var tagBytes: ByteArray? = ByteArray(longTagBytes.size)

                var maskIndex = 0

                val size = longTagBytes.size

                // For mask n, the masked group is shifted left by n bits across the 4-byte array,
                // moving bits 7n..7n+6 to 8n..8n+6, so each group ends up in its own byte with bit
                // 7 clear.
                while (maskIndex < size) {
                    val mask = (masks[maskIndex])
                    val source = longTagBytes
                    val newArr = if (source.size != mask.size) {
                        null
                    } else {
                        val temp = ByteArray(source.size)

                        for (j in source.indices) {
                            val value = source[j].toInt()
                            temp[j] = (value and mask[j].toInt()).toByte()
                        }

                        temp
                    }

                    val newArr2 = newArr!!

                    val intermediateBytes2 = ByteArray(newArr2.size)

                    var moveBits: Int = maskIndex % 8

                    if (maskIndex == 0) {
                        moveBits = 0;
                    } else if (moveBits == 0) {
                        moveBits = 8;
                    }

                    // bytesToMove es la cantidad de bytes completos que hay que mover
                    val bytesToMove = maskIndex / 8
                    // For moveBits 1, middleLeft keeps the current byte shifted left under 0xFE
                    // and middleRight brings in the top bit of the next byte under 0x01; for
                    // moveBits 0 the byte is copied unchanged.
                    val lowBitsMask = ((1 shl moveBits) - 1).toByte()
                    val highBitsMask = (lowBitsMask.toInt().inv()).toByte()


                    for (n in 0 until bytesToMove) {
                        val nextIndex = intermediateBytes2.size - n - 1
                        intermediateBytes2[nextIndex] = (0).toByte()
                    }

                    // when moveBits is 8 the bit shift already moves one whole byte, so one byte less is skipped
                    var offset = if (bytesToMove != 0 && moveBits == 8) {
                        bytesToMove - 1
                    } else {
                        bytesToMove
                    }

                    // Walks from the last byte down, so each byte takes the high bits of its
                    // right-hand neighbour. For example, 129 under mask 1 is [0,0,0,0x80], which
                    // shifts to [0,0,0x01,0x00]; its bitwise OR with the mask 0 result
                    // [0,0,0,0x01] is [0,0,0x01,0x01].
                    for (k in (intermediateBytes2.size - bytesToMove - 1) downTo 0) {
                        // index might be out of range, then 0 is used
                        val index = k + offset

                        val currentByte = if (index < 0 || index >= newArr2.size) 0 else newArr2[index].toInt()
                        val nextByte = if (index + 1 < 0 || index + 1 >= newArr2.size) 0 else newArr2[index + 1].toInt()

                        // currentByte
                        val middleLeft: Int = (currentByte shl moveBits) and (highBitsMask.toInt() and 0xff)
                        // nextByte
                        val middleRight = (nextByte ushr (8 - moveBits)) and lowBitsMask.toInt()

                        val combined: Int = middleLeft or middleRight

                        intermediateBytes2[k] = combined.toByte()
                    }

                    tagBytes = tagBytes?.let { CryptoUtils.bitwiseOr(intermediateBytes2, it) }

                    if (tagBytes == null) {
                        break
                    }

                    maskIndex++
                }


                tagBytes!!.let {
                    // Leading zero bytes are dropped, so 129 becomes [0x01, 0x01] and 5 becomes
                    // [0x05].
                    val trimmedTag = ByteTrimmer.trimLeadingZeros(it)

                    // Numbers up to 30 fit in the first byte, and zero gives [0]. Anything larger
                    // gets the 0x1F marker, followed by its groups with bit 7 set on every group
                    // but the last; for example, [0x01, 0x01] becomes 0x1F 0x81 0x01.
                    val longTagEncEnc = if (trimmedTag.isEmpty()) byteArrayOf(0) else if (trimmedTag.size == 1 && trimmedTag[0] <= 0x1e) byteArrayOf(trimmedTag[0]) else {
                        val last = trimmedTag.size - 1

                        for (index in 0 until last) {
                            trimmedTag[index] =
                                ((128).toByte().toUByte().toInt() or trimmedTag[index].toUByte().toInt()).toByte()
                        }
                        trimmedTag[last] = (127 and trimmedTag[last].toUByte().toInt()).toByte()

                        prependByte(trimmedTag, 31)
                    }

                    longTagEncEnc?.let {
                        // The class and constructed bits are ORed into the first byte, which is
                        // either the short tag itself or the 0x1F marker.
                        longTagEncEnc[0] =
                            ((clsEnc.toUByte().toInt() or longTagEncEnc[0].toUByte().toInt()) or encEnc.toUByte().toInt()).toByte()

                        val vBytes = field.value

                        val vLen: Int = vBytes.size

                        val vBuffer: ByteBuffer = ByteBuffer.allocate(Integer.BYTES)
                        val vLenBytes: ByteArray = vBuffer.putInt(vLen).array()

                        val trimmedLength = ByteTrimmer.trimLeadingZeros(vLenBytes)

                        // Lengths below 0x80 take one byte, and a zero length gives [0]. Longer
                        // ones put the count byte 0x80 or n before the n trimmed bytes, so 300
                        // gives the count byte 0x82 and the trimmed bytes 0x01 0x2C.
                        val lengthEnc = if (trimmedLength.isEmpty()) byteArrayOf(0) else if (trimmedLength.size == 1 && trimmedLength[0].toUByte().toInt() < 0x80) byteArrayOf(trimmedLength[0]) else {
                            val byteCountEnc = (trimmedLength.size or 0x80).toByte()

                            CryptoUtils.concat(byteArrayOf(byteCountEnc), trimmedLength)!!
                        }



                        val bytes = ByteArray(longTagEncEnc.size + lengthEnc.size + vBytes.size)

                        System.arraycopy(longTagEncEnc, 0, bytes, 0, longTagEncEnc.size)
                        System.arraycopy(lengthEnc, 0, bytes, longTagEncEnc.size, lengthEnc.size)
                        System.arraycopy(vBytes, 0, bytes, longTagEncEnc.size + lengthEnc.size, vBytes.size)

                        bytesElements.add(bytes)
                    }
                }
            }

            // Concatenates the elements in input order; an empty field list gives an empty array.
            val res = bytesElements.fold(ByteArray(0)) { acc, elem ->
                val merged = acc.copyOf(acc.size + elem.size)
                System.arraycopy(elem, 0, merged, acc.size, elem.size)
                merged
            }

            return res
        }

        /**
         * Returns a new array one byte longer with b at index 0; the input array itself is not
         * modified.
         */
        private fun prependByte(array: ByteArray, b: Int): ByteArray {
            val dest = ByteArray(array.size + 1)
            System.arraycopy(array, 0, dest, 1, array.size)
            dest[0] = b.toByte()
            return dest
        }
    }
}

/**
 * Lets code holding a TlvCodec instance call the companion decoder directly.
 */
fun TlvCodec.decodeTlvs(pos: Int, data: ByteArray) = TlvCodec.decodeTlvs(pos, data)

/**
 * Same forwarding for the companion encoder.
 */
fun TlvCodec.encodeTlvs(fields: List<TlvField>) = TlvCodec.encodeTlvs(fields)
