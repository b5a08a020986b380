package argtypes

import androidx.navigation.NavType

/* Bridge: the nav argument types that the nav-argument builders (ActionDispatcher 18, 20) set. */

/** The kiosk detail's "kiosk" argument (ActionDispatcher kind 18): the kiosk's NavType (P2.KioskNavType.instance). */
object IntArgType {
    @JvmField val INSTANCE: NavType<*> = P2.KioskNavType.instance
}

object BoolArgType {
    @JvmField val INSTANCE: NavType<*> = NavType.BoolType
}
