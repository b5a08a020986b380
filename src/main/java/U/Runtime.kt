@file:OptIn(InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package U

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.mutableStateOf

/*
 * Bridge: the Compose runtime under its R8 names in package U (the lowered Compose code calls
 * these), pointed at androidx.compose.runtime. Callers use the members below through `import U.*`.
 */


/** Composer.Empty, the value rememberedValue() returns for an empty slot. */
object k_2 {
    @JvmField
    val a: Any = Composer.Empty
}

object b_2 {
    /** Updater.set: writes a node value when inserting or when it differs from the remembered one. */
    @JvmStatic
    fun <T, V> u(block: T.(V) -> Unit, composer: Composer, value: V) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /** updateChangedFlags */
    @JvmStatic
    fun x(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** mutableStateOf */
    @JvmStatic
    fun <T> q(value: T): MutableState<T> = mutableStateOf(value)
}

fun Composer.B(): Boolean = skipping
fun Composer.R() = skipToGroupEnd()
fun Composer.X(key: Int) = startReplaceGroup(key)
fun Composer.Z(key: Int): Composer = startRestartGroup(key)
fun Composer.t(): ScopeUpdateScope? = endRestartGroup()
/** end(isNode): closes a node group or a replace group. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.L(): Any? = rememberedValue()
fun Composer.i0(value: Any?) = updateRememberedValue(value)
fun Composer.g(value: Any?): Boolean = changed(value)
fun Composer.i(value: Any?): Boolean = changedInstance(value)
fun <T> Composer.k(key: CompositionLocal<T>): T = consume(key)
val Composer.O: Boolean get() = inserting
val Composer.P: Int get() = compoundKeyHash
fun Composer.b0() = startReusableNode()
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.l0() = useNode()
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap

/** The recompose block of a restart group (updateScope). */
var ScopeUpdateScope.d: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException()
    set(block) = updateScope(block)
