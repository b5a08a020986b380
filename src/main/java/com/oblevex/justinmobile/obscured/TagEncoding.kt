package com.oblevex.justinmobile.obscured

/**
 * Tag encodings.
 *
 * @param code is the actual code of the tag encoding.
 */
enum class TagEncoding(val code: Byte) {
    /**
     * The codes are the byte values stored for each class.
     */
    Primitive(0), Constructed(1)
}
