package Y2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

/*
 * Bridge: compose-destinations 2.x for the lowered code in package Y2, pointed at
 * com.ramcosta.composedestinations.spec.
 */


object DestinationStyles {
    @JvmField val Default: DestinationStyle = DestinationStyle.Default
}

/**
 * A destination without arguments whose compiled Content is `CompiledContent(scope, composer, changed)`
 * and whose style is `destinationStyle()`.
 */
interface NoArgDestination : DirectionDestinationSpec, DestinationContent {
    fun destinationStyle(): DestinationStyle = DestinationStyle.Default

    override val style: DestinationStyle get() = destinationStyle()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CompiledContent(this, currentComposer, 0)
    }
}

/** The compiled Content of a destination: `CompiledContent(scope, composer, changed)`. */
interface DestinationContent {
    fun CompiledContent(scope: DestinationScope<*>, composer: Composer, changed: Int)
}

/**
 * A destination with nav arguments [T], compiled like [NoArgDestination]; its saved-state arguments are read
 * through `argsFrom(bundle)`.
 */
interface ArgumentsDestination<T> : TypedDestinationSpec<T>, DestinationContent {
    fun destinationStyle(): DestinationStyle = DestinationStyle.Default

    override val style: DestinationStyle get() = destinationStyle()

    override fun argsFrom(savedStateHandle: SavedStateHandle): T =
        argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    @Composable
    override fun DestinationScope<T>.Content() {
        CompiledContent(this, currentComposer, 0)
    }
}
