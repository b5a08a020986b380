package J1

import androidx.compose.runtime.Composer
import app.navigation.NavigationShell
import bridge.compose

/** The lowered entry points of this package's screens, as the destinations call them. */
object b_2 {
    /** The navigation shell (the "navigation" destination): its screens and bottom bar. */
    @JvmStatic
    fun f(changed: Int, composer: Composer) = composer.compose { NavigationShell() }
}
