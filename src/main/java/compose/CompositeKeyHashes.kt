package compose

import androidx.compose.runtime.Composer

/* Bridge: the R8 outline that stores a node's composite key hash (s.CompositeKeyHashOutlines.updateCompositeKeyHash), in package compose. */

object CompositeKeyHashes {
    @JvmStatic
    fun update(hash: Int, composer: Composer, value: Int, block: Any.(Int) -> Unit) = s.CompositeKeyHashOutlines.updateCompositeKeyHash(hash, composer, value, block)
}
