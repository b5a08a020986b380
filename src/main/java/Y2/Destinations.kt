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
 * Bridge: compose-destinations 2.x under its R8 names in package Y2, pointed at
 * com.ramcosta.composedestinations.spec.
 */


object e_2 {
    @JvmField val b: DestinationStyle = DestinationStyle.Default
}

/**
 * A destination without arguments whose compiled Content is `b(scope, composer, changed)` and
 * whose style is `a()`.
 */
interface n_2 : DirectionDestinationSpec, DestinationContent {
    fun a(): DestinationStyle = DestinationStyle.Default

    override val style: DestinationStyle get() = a()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        b(this, currentComposer, 0)
    }
}

/** The compiled Content of a destination: `b(scope, composer, changed)`. */
interface DestinationContent {
    fun b(scope: DestinationScope<*>, composer: Composer, changed: Int)
}

/**
 * A destination with nav arguments [T], compiled like [n_2]; its saved-state arguments are read
 * through `argsFrom(bundle)`.
 */
interface ArgumentsDestination<T> : TypedDestinationSpec<T>, DestinationContent {
    fun a(): DestinationStyle = DestinationStyle.Default

    override val style: DestinationStyle get() = a()

    override fun argsFrom(savedStateHandle: SavedStateHandle): T =
        argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    @Composable
    override fun DestinationScope<T>.Content() {
        b(this, currentComposer, 0)
    }
}
