package common

import androidx.compose.runtime.internal.ComposableLambda

/* Bridge: the shared composable content of the lowered code (lambdas.ComposableLambdas) under the names package common uses. */

object ComposableSingletons {
    /** The clear-field icon of an icon button. */
    @JvmField
    val iconContent: ComposableLambda = lambdas.ComposableLambdas.ICON_CONTENT
}
