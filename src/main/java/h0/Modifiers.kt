package h0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/*
 * Bridge: compose-ui Modifier and Alignment for the lowered code in package h0, pointed at
 * androidx.compose.ui.
 */


/** The empty Modifier. */
object Modifiers {
    @JvmField val Empty: Modifier = Modifier
}

object Alignments {
    @JvmField val Center: Alignment = Alignment.Center
    @JvmField val Top: Alignment.Vertical = Alignment.Top
    @JvmField val CenterVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val Start: Alignment.Horizontal = Alignment.Start
    @JvmField val CenterHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val End: Alignment.Horizontal = Alignment.End
}

/** materializeModifier */
object ModifierMaterializers {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

