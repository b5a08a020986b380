package composehelpers

import androidx.compose.runtime.Composer

/* Bridge: the R8 outline that stores a node's composite key hash, under a readable made-up name. */

object ComposeOutlines {
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: Any.(Int) -> Unit) =
        s.CompositeKeyHashOutlines.updateCompositeKeyHash(hash, composer, value, block)
}
