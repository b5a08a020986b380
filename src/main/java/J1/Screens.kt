package J1

import androidx.compose.runtime.Composer
import app.navigation.NavigationShell
import bridge.compose

/** The lowered entry points of this package's screens, as the destinations call them. */
object NavigationShells {
    /** The navigation shell (the "navigation" destination): its screens and bottom bar. */
    @JvmStatic
    fun NavigationShell(changed: Int, composer: Composer) = composer.compose { NavigationShell() }
}
