package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.OpenForTesting
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import java.util.concurrent.ConcurrentHashMap

/**
 * Represents a Tag Table containing a collection of tags.
 *
 * @constructor Creates a new instance of [TagTable].
 * Decodes the given hexadecimal representation of a Tag Table into a [TagTable] object.
 *
 * @param hexData Hexadecimal representation of the Tag Table.
 * @throws JustinException if there is an error decoding the data.
 */
@OpenForTesting
abstract class TagTable @Throws(JustinException::class) constructor(hexData: String) {

    /**
     * Insertion-ordered, but encode sorts the keys itself, so this order does not affect the
     * encoded output.
     */
    val entries: LinkedHashMap<BytesKey, CharacteristicRecord>

    init {
        // Malformed hex is reported as JustinException(402), like every other decode failure in
        // this constructor.
        val rawBytes = try {
            hexData.hexStringToBytes()
        } catch (e: IllegalArgumentException) {
            throw JustinException(402)
        }

        // Extract the top-level TLVs from the decoded bytes
        val tagTable = ConcurrentHashMap<BytesKey, CharacteristicRecord>()
        val tlvCodec = TlvCodec()
        val parameters1: List<TlvField> =
            (try {
                tlvCodec.decodeTlvs(0, rawBytes)
            } catch (e: Exception) {
                // Parametrization error creating tag table
                throw JustinException(402)
            })
        // Tags 0x0B and 0x0A are always present, empty and writable
        tagTable[BytesKey(TagConstants.TAG_11)] =
            CharacteristicRecord(BytesKey(TagConstants.TAG_11), ByteArray(0), mutableListOf(
                CharacteristicRecord.Permission.WRITABLE,
                CharacteristicRecord.Permission.WRITE_WITHOUT_SECURITY
            ), false)
        tagTable[BytesKey(TagConstants.TAG_10)] =
            CharacteristicRecord(BytesKey(TagConstants.TAG_10), ByteArray(0), mutableListOf(
                CharacteristicRecord.Permission.WRITABLE,
                CharacteristicRecord.Permission.WRITE_WITHOUT_SECURITY
            ), false)

        for (element1 in parameters1) {
            val permissions = mutableListOf<CharacteristicRecord.Permission>()
            // Turns the tag number into bytes so it can be compared with the one-byte
            // TagConstants.
            val element1Tag = LongToBytes.toBytes(element1.number).stripLeadingZeros()
            if (element1Tag.containsTag()) {
                continue
            }

            // Tags 0x00, 0x01 and 0x02 are stored with their value as is
            val element1Value = element1.value
            // A repeated tag 0x00, 0x01 or 0x02 replaces the value stored for the earlier
            // occurrence.
            if (element1Tag.contentEquals(TagConstants.TAG_0)) {
                tagTable[BytesKey(TagConstants.TAG_0)] =
                    CharacteristicRecord(BytesKey(TagConstants.TAG_0), element1Value, permissions, true)
            } else if (element1Tag.contentEquals(TagConstants.TAG_1)) {
                tagTable[BytesKey(TagConstants.TAG_1)] =
                    CharacteristicRecord(BytesKey(TagConstants.TAG_1), element1Value, permissions, true)
            } else if (element1Tag.contentEquals(TagConstants.TAG_2)) {
                tagTable[BytesKey(TagConstants.TAG_2)] =
                    CharacteristicRecord(BytesKey(TagConstants.TAG_2), element1Value, permissions, true)
            } else if (element1Tag.contentEquals(TagConstants.TAG_3)) {
                // Any exception in this block, including an empty value or the 402 thrown below,
                // is caught by the handler at the end; the field is dropped and decoding goes on.
                try {
                    // The first byte of the value holds the access permission bits
                    val attributes = element1Value[0]

                    // Only bits 0x20 down to 0x01 map to permissions and higher bits are ignored;
                    // e.g. 0x0C gives WRITABLE and READABLE.
                    if (attributes.toInt() and 0x20 == 0x20) permissions.add(CharacteristicRecord.Permission.WRITE_WITHOUT_SECURITY)
                    if (attributes.toInt() and 0x10 == 0x10) permissions.add(CharacteristicRecord.Permission.READ_WITHOUT_SECURITY)
                    if (attributes.toInt() and 0x08 == 0x08) permissions.add(CharacteristicRecord.Permission.WRITABLE)
                    if (attributes.toInt() and 0x04 == 0x04) permissions.add(CharacteristicRecord.Permission.READABLE)
                    if (attributes.toInt() and 0x02 == 0x02) permissions.add(CharacteristicRecord.Permission.REMOVE_IF_ABSENT)
                    if (attributes.toInt() and 0x01 == 0x01) permissions.add(CharacteristicRecord.Permission.OVERWRITE_IF_PRESENT)

                    // Extract the child from the parent
                    val subElements: List<TlvField> = (try {
                        tlvCodec.decodeTlvs(1, element1Value)
                    } catch (e: Exception) {
                        // Parametrization error creating tag table
                        throw JustinException(402)
                    })
                    // Zero or several children leave the field out without an error.
                    if (subElements.size == 1) {
                        val childTag =
                            LongToBytes.toBytes(subElements[0].number).stripLeadingZeros()
                        val key = BytesKey(childTag)
                        val childTagFromValue = key.bytes
                        if (!childTagFromValue.containsTag()) {
                            val isComplete = tagTable.keys.contains(key)
                            // Tags 0x00, 0x01, 0x02 and tags already in the table are not added
                            if ((childTagFromValue.contentEquals(TagConstants.TAG_0) || childTagFromValue.contentEquals(
                                    TagConstants.TAG_1
                                )
                                        || childTagFromValue.contentEquals(TagConstants.TAG_2)) || isComplete
                            ) {
                                // Moves on to the next top-level field, so a child can never
                                // replace a mandatory tag or an earlier entry; the first
                                // occurrence wins.
                                continue
                            }
                            val childValue = subElements[0].value
                            tagTable[key] =
                                CharacteristicRecord(key, childValue, permissions, false)
                        }
                    }
                } catch (e: Exception) {
                    KnownTags.log.error(e)
                }
            }
        }

        // The tag table must contain the tags 0x00, 0x01 and 0x02
        if (tagTable.containsKey(BytesKey(TagConstants.TAG_0)) && tagTable.containsKey(BytesKey(TagConstants.TAG_1)) && tagTable.containsKey(
                BytesKey(TagConstants.TAG_2)
            )
        ) {
            entries = LinkedHashMap(tagTable)
        } else {
            // Missing any of tags 0x00, 0x01 or 0x02 rejects the whole table. The check runs after
            // all fields, so their order in the input does not matter.
            throw JustinException(402)
        }
    }

    /**
     * Encodes the Tag Table into its hexadecimal representation.
     *
     * @return The hexadecimal representation of the Tag Table.
     */
    fun encode(): String {
        val tlvCodec = TlvCodec()
        // Keys go out in compareTo order, i.e. by bytesToLong value, not in insertion order.
        val items = entries
            .keys
            .sorted()
            .mapNotNull { key ->
                val tag = entries[key]!!
                val characteristicKey = tag.key.bytes
                // Skipped on the same containsTag check the constructor uses when reading.
                if (characteristicKey.containsTag()) {
                    return@mapNotNull null
                }
                // Entries with isWritable set become plain fields under their own tag; the rest
                // are nested inside a tag 0x03 field with a permission byte.
                return@mapNotNull if (tag.isWritable) {
                    TlvField(tag.rawData, characteristicKey.bytesToLong())
                } else {
                    permissionWrappedField(tlvCodec, characteristicKey, tag.rawData, tag.attributes)
                }
            }
        val jttEntriesHexBytes: ByteArray = tlvCodec.encodeTlvs(items)
        return jttEntriesHexBytes.toHexString()
    }

    /**
     * Encodes the key and value as a nested TLV, combines it with the permission bits and wraps
     * the result in a tag 0x03 field.
     */
    private fun permissionWrappedField(tlvCodec: TlvCodec, key: ByteArray, value: ByteArray, attributes: List<CharacteristicRecord.Permission>): TlvField? {
        // The inner field carries the real key; the outer one always has tag 0x03.
        val child = tlvCodec.encodeTlvs(
            listOf(TlvField(value, key.bytesToLong()))
        )
        // ORs every permission's code into one byte; an empty list gives 0x00.
        var policy = 0.toByte()
        for (attribute in attributes) {
            policy = (policy.toInt() or attribute.code.toInt()).toByte()
        }
        // The constructor reads permissions from the first byte of a tag 0x03 value.
        val value = child.prependByte(policy)
        return TlvField(value, TagConstants.TAG_3.bytesToLong())
    }

    /**
     * Adds or overwrites a tag in the internal Tag Table.
     *
     * @param tag The tag to be added or overwritten.
     */
    fun addTag(tag: CharacteristicRecord) {
        // Replaces any entry whose key has the same bytes; the mandatory-tag check is not repeated
        // here.
        entries[tag.key] = tag
    }

    /**
     * Check whether two Tag Table objects contain the same set of keys.
     *
     * @param other The other Tag Table to compare.
     * @return `true` if the Tag Table objects contain the same tags, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as TagTable
        // Only the key sets are compared; values and permissions are ignored.
        return entries.keys == other.entries.keys
    }

    /**
     * The constructor always leaves at least tags 0x00, 0x01, 0x02, 0x0A and 0x0B in entries, so
     * reduce has elements to combine.
     */
    override fun hashCode(): Int =
        entries.keys.map { it.hashCode() }.reduce { acc, i -> acc * 17 + i }
}
