package J1

import androidx.compose.runtime.Composer

/** The lowered entry points of this package's screens, as the destinations call them. */
object b_2 {
    /** The navigation shell (the "navigation" destination): not written yet, so it shows nothing. */
    @JvmStatic
    fun f(changed: Int, composer: Composer) = Unit
}
