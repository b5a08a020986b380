/*
 * Holds a fixed list of three tags and checks a byte array against it by content. An empty array
 * matches only if a listed tag is also empty. The extension function forwards to the same check.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal object KnownTags {

    val log = LoggerFactory.getLogger(KnownTags::class.java)

    val knownTags: List<ByteArray> = listOf(TagConstants.TAG_10, TagConstants.TAG_11, TagConstants.TAG_16)

    fun containsTag(tag: ByteArray): Boolean {
        for (knownTag in knownTags) {
            if (knownTag contentEquals tag) return true
        }
        return false
    }
}

internal fun ByteArray.containsTag() = KnownTags.containsTag(this)
