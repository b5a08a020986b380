package com.oblevex.justinmobile.obscured

/**
 * Tag classes.
 *
 * @param code is the actual code of the tag class.
 */
enum class TagClass(val code: Byte) {
    /**
     * The codes are the byte values stored for each class.
     */
    Primitive(0), Constructed(1)
}
