package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/*
 * Bridge: the Compose runtime in package runtime, pointed at
 * androidx.compose.runtime. Callers use the extension members through `import runtime.*`.
 */

fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap

fun Composer.skipping(): Boolean = skipping

