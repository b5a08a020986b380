package app.ble

import androidx.navigation.NamedNavArgument

/* Bridge: the stdlib's listOf for a destination's arguments, under its name in package app.ble. */

object BleErrorUtils {
    fun argumentsOf(vararg arguments: NamedNavArgument): List<NamedNavArgument> = listOf(*arguments)
}
