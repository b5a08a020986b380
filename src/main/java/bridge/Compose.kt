package bridge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs real @Composable code with the composer of a lowered (compiled) caller: at run time a
 * `@Composable () -> T` is a `(Composer, Int) -> T`; changed = 1 makes it always run its body.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compose(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 1)
