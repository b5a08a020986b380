package composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/* Bridge: the runtime's rememberComposableLambda (c0.ComposableLambdas.rememberComposableLambda) under a readable made-up name in package composable. */

object ComposableLambdas {
    @JvmStatic
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda = c0.ComposableLambdas.rememberComposableLambda(key, block, composer)
}
