package app.ble

import androidx.navigation.NamedNavArgument

/* Bridge: the destinations' argument list under the name used in package app.ble. */

object BleErrorUtils {
    /** listOf */
    fun argumentsOf(vararg arguments: NamedNavArgument): List<NamedNavArgument> = listOf(*arguments)
}
