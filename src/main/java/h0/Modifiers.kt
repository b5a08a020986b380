package h0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/*
 * Bridge: compose-ui Modifier and Alignment under their R8 names in package h0, pointed at
 * androidx.compose.ui.
 */


/** The empty Modifier. */
object m_2 {
    @JvmField val a: Modifier = Modifier
}

object c_2 {
    @JvmField val c: Alignment = Alignment.Center
    @JvmField val t: Alignment.Vertical = Alignment.Top
    @JvmField val u: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val w: Alignment.Horizontal = Alignment.Start
    @JvmField val x: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val y: Alignment.Horizontal = Alignment.End
}

/** materializeModifier */
object a_2 {
    @JvmStatic
    fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

/** Modifier.then */
fun Modifier.e(other: Modifier): Modifier = then(other)
