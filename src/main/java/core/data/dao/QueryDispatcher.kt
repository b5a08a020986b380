/*
 * Works as a single lambda whose behavior depends on the selector number fixed at construction,
 * and each branch casts its argument to the receiver type that branch expects. Selectors 7, 10 and
 * 11 build navigation options that pop the back stack to a route and launch single-top. Each of
 * them passes a new QueryDispatcher (8, 12 or 9) as the nested pop-up block, which makes the pop
 * inclusive. Selector 6 marks semantics as disabled.
 */
package core.data.dao

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import navcore.popUpTo
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import navdsl.options
import navdsl.popUpTo
import routes.Routes
import semantics.Semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import util.BleErrorUtils

// Navigation option blocks and semantics, picked by selector (its config queries are AppConfigDao's)
class QueryDispatcher(val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when (selector) {
            6 -> {
                Semantics.disabled(param as SemanticsPropertyReceiver)
                return Unit
            }
            7 -> {
                val _tmp = param as DestinationsNavOptionsBuilder
                _tmp.popUpTo(Routes.START, QueryDispatcher(8))
                _tmp.options.launchSingleTop = true
                return Unit
            }
            8 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            9 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            10 -> {
                val _tmp = param as NavOptionsBuilder
                _tmp.popUpTo("login", QueryDispatcher(12))
                _tmp.launchSingleTop = true
                return Unit
            }
            11 -> {
                val _tmp = param as NavOptionsBuilder
                _tmp.popUpTo("home", QueryDispatcher(9))
                _tmp.launchSingleTop = true
                return Unit
            }
            12 -> {
                (param as PopUpToBuilder).inclusive = true
                return Unit
            }
            else -> {
                // Any other selector only casts its argument. A non-CharSequence argument throws
                // ClassCastException, and nothing else happens.
                param as CharSequence
                return Unit
            }
        }
    }
}
