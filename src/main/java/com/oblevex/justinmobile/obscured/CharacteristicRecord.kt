/*
 * Holds one tagged characteristic of a digital key: its tag, raw bytes, permission list and a
 * writable flag, with a hex form of the bytes, content-based equality and a readable string.
 */
package com.oblevex.justinmobile.obscured

class CharacteristicRecord(val key: BytesKey, var rawData: ByteArray,
                           val attributes: ArrayList<Permission>, val isWritable: Boolean) {

    /**
     * Copies any mutable list into a new ArrayList, so later changes to the caller's list do not
     * reach the record.
     */
    constructor(key: BytesKey, rawData: ByteArray, attributes: MutableList<Permission>, isWritable: Boolean)
            : this(key, rawData, ArrayList(attributes), isWritable)

    enum class Permission(val code: Byte) {
        WRITE_WITHOUT_SECURITY(0x20.toByte()),
        READ_WITHOUT_SECURITY(0x10.toByte()),
        WRITABLE(0x8.toByte()),
        READABLE(0x4.toByte()),
        REMOVE_IF_ABSENT(0x2.toByte()),
        OVERWRITE_IF_PRESENT(0x1.toByte())
    }

    fun getHexValue(): String {
        return CryptoUtils.bytesToHex(this.rawData)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CharacteristicRecord) {
            return false
        }
        // Tags must be the same instance; data compares by content and attributes as sets, so
        // order and repeats do not matter, in line with hashCode.
        val equal = key === other.key

        return equal
                && rawData.contentEquals(other.rawData)
                && attributes.toSet() == other.attributes.toSet()
                && isWritable == other.isWritable
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + rawData.contentHashCode()
        result = 31 * result + attributes.toSet().hashCode()
        result = 31 * result + isWritable.hashCode()
        return result
    }

    override fun toString(): String {
        // Example output: the key, a dash, the hex of the data, then each permission in
        // parentheses, such as " (READABLE)".
        val data = StringBuilder("$key-${CryptoUtils.bytesToHex(rawData)}")
        for (permission in attributes) {
            data.append(" (").append(permission.name).append(")")
        }
        return data.toString()
    }
}
