package a2

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavHostController
import app.ui.ActionDispatcher

/* Bridge: androidx.navigation for the lowered code in package a2. */


/** navArgument(name, builder) */
object NavArguments {
    @JvmStatic
    fun navArgument(name: String, builder: (androidx.navigation.NavArgumentBuilder) -> Unit): NamedNavArgument =
        androidx.navigation.navArgument(name) { builder(this) }

    /** navArgument(name, builder) with the app's merged one-argument lambda (ActionDispatcher = ActionDispatcher) */
    @JvmStatic
    @JvmName("fAny")
    fun navArgument(name: String, builder: (Any?) -> Any?): NamedNavArgument = androidx.navigation.navArgument(name) { builder(this) }
}

/** compose-destinations' nav types: StringNavType is the String one, read with get(bundle, key). */
object NavTypes {
    object StringNavType {
        fun get(bundle: android.os.Bundle, key: String): String? =
            com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType.get(bundle, key)
    }
}
