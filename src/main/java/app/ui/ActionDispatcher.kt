/*
 * Supplies small callbacks, selected by an integer kind, for navigation options, argument types,
 * enter and exit transitions and accessibility semantics. A caller builds ActionDispatcher(kind)
 * and passes it where a one-argument lambda is expected. invoke casts the argument to the type
 * that kind expects and acts on it, so a wrong argument type throws ClassCastException. Navigation
 * kinds chain: kinds 4, 9, 10 and 26 build a further dispatcher of kind 5, 11, 12 or 27 for their
 * popUpTo block. Every kind returns Unit except 13 and 14, which return transition objects.
 */
package app.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavType
import P2.KioskNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import navcore.*
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.PopUpToBuilder
import navdsl.*
import com.ramcosta.composedestinations.navigation.DestinationsNavOptionsBuilder
import S2.StringNavTypes
import routes.Routes
import semantics.PoliteLiveRegion
import semantics.Semantics
import semantics.SemanticsKeys
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import O0.SemanticsSetters
/**
 * kind selects the branch in invoke. Values outside 0 to 27 fall to the last branch, which marks
 * the node disabled just like kind 7.
 */
class ActionDispatcher(
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Always yields kind 24, whose branch accepts only a null argument.
     */
    constructor(config: Void) : this(24)

    override fun invoke(
        obj: Any?
    ): Any? =
        when (kind) {
            // Kinds 0, 3, 6, 8 and 25 only check the argument's type and do nothing else. They act
            // as empty callbacks for a semantics block, a string, a Boolean and a destination
            // scope.
            0 -> {
                obj as SemanticsPropertyReceiver
                Unit
            }
            1 -> {
                val receiver = obj as SemanticsPropertyReceiver
                SemanticsSetters.heading(receiver)
                Unit
            }
            2 -> {
                val receiver = obj as SemanticsPropertyReceiver
                SemanticsKeys.LIVE_REGION.setValue(
                    receiver,
                    PoliteLiveRegion()
                )
                Unit
            }
            3 -> {
                obj as String
                Unit
            }
            4 -> {
                // Clears the back stack up to Routes.START. The nested kind-5 dispatcher sets
                // inclusive, so START itself is removed too, and launchSingleTop avoids stacking a
                // second copy of a target already on top. Kinds 9, 10 and 26 follow the same
                // pattern with their own nested kinds.
                val dsl = obj as DestinationsNavOptionsBuilder
                dsl.popUpTo(
                    Routes.START,
                    ActionDispatcher(5)
                )
                dsl.options.launchSingleTop = true
                Unit
            }
            5 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            6 -> {
                obj as Boolean
                Unit
            }
            7 -> {
                val receiver = obj as SemanticsPropertyReceiver
                Semantics.disabled(receiver)
                Unit
            }
            8 -> {
                obj as DestinationScope<*>
                Unit
            }
            9 -> {
                val dsl = obj as DestinationsNavOptionsBuilder
                // Kinds 9 and 10 give the same result: both pop up to Routes.MAIN inclusively,
                // through the separate but identical kinds 11 and 12.
                dsl.popUpTo(
                    Routes.MAIN,
                    ActionDispatcher(11)
                )
                dsl.options.launchSingleTop = true
                Unit
            }
            10 -> {
                val dsl = obj as DestinationsNavOptionsBuilder
                dsl.popUpTo(
                    Routes.MAIN,
                    ActionDispatcher(12)
                )
                dsl.options.launchSingleTop = true
                Unit
            }
            11 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            12 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            13 -> {
                // Kinds 13 and 14 turn off animation when entering and leaving a destination by
                // returning the None transitions.
                obj as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            14 -> {
                obj as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            15 -> {
                // Kinds 15 to 23 set argument types. All are STRING except kind 18, which uses
                // the kiosk's KioskNavType, and kind 20, which uses NavType.BoolType.
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            16 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            17 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            18 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(KioskNavType.instance)
                Unit
            }
            19 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            20 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(NavType.BoolType)
                Unit
            }
            21 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            22 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            23 -> {
                val builder = obj as NavArgumentBuilder
                builder.setType(StringNavTypes.StringNavType)
                Unit
            }
            24 -> {
                // The parameter type has no instances, so only null is accepted.
                if (obj != null) {
                    throw ClassCastException()
                }
                Unit
            }
            25 -> {
                obj as SemanticsPropertyReceiver
                Unit
            }
            26 -> {
                // Same as kind 4, popping Routes.START inclusively through kind 27.
                val dsl = obj as DestinationsNavOptionsBuilder
                dsl.popUpTo(
                    Routes.START,
                    ActionDispatcher(27)
                )
                dsl.options.launchSingleTop = true
                Unit
            }
            27 -> {
                (obj as PopUpToBuilder).inclusive = true
                Unit
            }
            else -> {
                // Any kind not matched above, such as 28 or -1, ends up here and marks the node
                // disabled.
                val receiver = obj as SemanticsPropertyReceiver
                Semantics.disabled(receiver)
                Unit
            }
        }
}
