package app.args

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument

/* Bridge: androidx.navigation's navArgument under its name in package app.args. */

object ArgumentFactory {
    fun argument(name: String, builder: NavArgumentBuilder.() -> Unit): NamedNavArgument = navArgument(name, builder)
}
