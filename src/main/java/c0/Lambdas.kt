package c0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import bridge.compose

/* Bridge: the runtime's composable lambdas for the lowered code in package c0. */


object ComposableLambdas {
    /** rememberComposableLambda */
    @JvmStatic
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda = composer.compose { rememberComposableLambda(key, true, block) }
}
