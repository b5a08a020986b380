package compose

import androidx.compose.runtime.Composer

/* Bridge: the R8 outline that stores a node's composite key hash (s.D_2.m), in package compose. */

object CompositeKeyHashes {
    @JvmStatic
    fun update(hash: Int, composer: Composer, value: Int, block: Any.(Int) -> Unit) = s.D_2.m(hash, composer, value, block)
}
