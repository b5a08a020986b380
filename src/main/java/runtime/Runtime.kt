package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/*
 * Bridge: the Compose runtime under readable made-up names in package runtime, pointed at
 * androidx.compose.runtime. Callers use the extension members through `import runtime.*`.
 */


object ComposerConstants {
    @JvmField
    val EMPTY: Any = Composer.Empty
}

/** Updater.set under two names. */
object ComposeUtils {
    @JvmStatic
    fun <T, V> setNodeValue(block: T.(V) -> Unit, composer: Composer, value: V) = U.ComposeRuntime.set(block, composer, value)
}

object NodeUpdates {
    @JvmStatic
    fun <T, V> set(block: T.(V) -> Unit, composer: Composer, value: V) = U.ComposeRuntime.set(block, composer, value)
}

fun Composer.isSkipping(): Boolean = skipping
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
/** end(isNode): closes a node group or a replace group. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.skipping(): Boolean = skipping
fun Composer.startGroup(key: Int) = startReplaceGroup(key)
/** endGroup(isNode), as end(isNode) */
fun Composer.endGroup(isNode: Boolean) = end(isNode)

