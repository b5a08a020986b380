/*
 * Predicate that is true when a BytesKey's bytes equal one of KnownTags.knownTags by content, not
 * by reference.
 */
package com.oblevex.justinmobile.obscured

internal class KnownTagMatcher : (BytesKey) -> Boolean {
    override fun invoke(tag: BytesKey): Boolean {
        for (knownTag in KnownTags.knownTags) {
            if (knownTag contentEquals tag.bytes) return true
        }
        return false
    }
}
