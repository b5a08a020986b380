package bridge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Runs real @Composable code with the composer of a lowered (compiled) caller: at run time a
 * `@Composable () -> T` is a `(Composer, Int) -> T`; changed = 1 makes it always run its body.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compose(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 1)

/**
 * A composable lambda (ComposableLambda, which is no FunctionN) or a lowered lambda as the
 * `@Composable S.() -> Unit` content slot of a library composable.
 */
@Suppress("UNCHECKED_CAST")
fun <S> scopedContent(content: Any): @Composable S.() -> Unit =
    if (content is ComposableLambda) {
        { content.invoke(this, currentComposer, 0) }
    } else {
        content as @Composable S.() -> Unit
    }
