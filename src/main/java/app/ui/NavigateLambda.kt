/*
 * Wraps a completion callback for two uses. Kind 0 runs it from a keyboard action. Other kinds
 * first set navigation options to pop up to Routes.MAIN with PopUpToActions(21) and launch single
 * top, then run it.
 */
package app.ui

import navactions.PopUpToActions
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import navdsl.options
import routes.Routes
import androidx.compose.foundation.text.KeyboardActionScope
import navdsl.*

class NavigateLambda(
    val kind: Int,
    val onDone: () -> Any?
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? =
        when (kind) {
            0 -> {
                it as KeyboardActionScope
                onDone()
                Unit
            }
            else -> {
                val it2 = it as DestinationsNavOptionsBuilder
                it2.popUpTo(
                    Routes.MAIN,
                    PopUpToActions(21)
                )
                it2.options.launchSingleTop = true
                onDone()
                Unit
            }
        }
}
