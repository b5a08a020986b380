package s

import androidx.compose.runtime.Composer

/* Bridge: the outlined helper that stores a node's composite key hash, in package s. */

object CompositeKeyHashOutlines {
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: Any.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(value, block)
    }
}
