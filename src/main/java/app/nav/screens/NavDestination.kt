/*
 * Provides argument-free screens through one class whose instances differ only in index. The
 * companion holds one shared instance per screen. Each property and method switches on index to
 * give that screen's route, name or content. Each instance is itself a Direction with no
 * arguments, so navigating to it needs no route building.
 */
package app.nav.screens

import B3.DestinationContentRestart
import android.os.Bundle
import androidx.compose.ui.focus.FocusRequester
import L5.*
import U.*
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import androidx.navigation.NamedNavArgument

/**
 * One class serves seven screens picked by index. route, baseRoute, toString and CompiledContent must keep the
 * same index order, and any index above 5 falls to the splash branch.
 */
class NavDestination(val index: Int) : BaseRoute(), Y2.NoArgDestination, Direction {

    override fun destinationStyle(): com.ramcosta.composedestinations.spec.DestinationStyle = Y2.DestinationStyles.Default

    /**
     * There are no arguments to parse, so the bundle is ignored, including when it is null.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    /**
     * Each branch opens its own restart group with a distinct key and closes it before leaving, so
     * the branches share no group calls.
     */
    override fun CompiledContent(scope: DestinationScope<*>, composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(1321150031)
                // Skips the body only when the combined flags' low two bits equal 2 and skipping allows
                // it. Example: changed 0 and an unchanged scope gives 2, so it may skip.
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // The cast throws if the dependency returned for FocusRequester::class is not
                    // a FocusRequester.
                    F6.AssistanceScreens.AssistanceScreen(scope.buildDependencies(composerImpl).require(FocusRequester::class) as FocusRequester, null, composerImpl, 0)
                }
                // Registers a restart for this branch. Each destination in this package passes its
                // own number to DestinationContentRestart, so keep a new one distinct.
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 4, scope))
            }
            1 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(1872285935)
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Gets only the navigator from the scope, with no dependencies.
                    y0.KioskDetailScreens.BiometricActivatedScreen(null, scope.getDestinationsNavigator(), composerImpl, 0)
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 5, scope))
            }
            2 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(-1957731665)
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    G2.HomeScreens.HomeScreen(null, scope.getDestinationsNavigator(), composerImpl, 0)
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 8, scope))
            }
            3 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(1852132117)
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    a.AppScreens.LoginScreen(null, scope.getDestinationsNavigator(), composerImpl, 0)
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 10, scope))
            }
            4 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(-190703915)
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Dependencies are built once here and then queried twice, for a List and for
                    // a FocusRequester.
                    val dependencies = scope.buildDependencies(composerImpl)
                    val navigator = scope.getDestinationsNavigator()
                    h5.MyProfileScreens.MyProfileScreen(
                        navigator,
                        dependencies.require(List::class) as List<Nothing>,
                        dependencies.require(FocusRequester::class) as FocusRequester,
                        null,
                        composerImpl,
                        0
                    )
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 12, scope))
            }
            5 -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(-450525745)
                // This branch's body does not use scope, so only bit 1 of changed decides.
                // Example: changed 0 may skip when skipping is allowed, while changed 1 always
                // runs the body.
                if ((changed and 1) == 0 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Receives only flags and the composer, with no scope or navigator.
                    J1.NavigationShells.NavigationShell(0, composerImpl)
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 13, scope))
            }
            else -> {
                val composerImpl = composer as Composer
                composerImpl.startRestartGroup(-1220132305)
                if ((((if (composerImpl.changed(scope)) 4 else 2) or changed) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    // Takes the NavController itself rather than the destinations navigator.
                    i.SplashScreens.SplashScreen(null, scope.getNavController(), composerImpl, 0)
                }
                composerImpl.endRestartGroup()?.updateScope(DestinationContentRestart(this, changed, 16, scope))
            }
        }
    }

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    /**
     * Same mapping as route, since none of these screens has path arguments, so edit both
     * together.
     */
    override val baseRoute: String
        get() = when (index) {
            0 -> "assistance_screen"
            1 -> "biometric_activated_screen"
            2 -> "home"
            3 -> "login"
            4 -> "my_profile_screen"
            5 -> "navigation"
            else -> "splash_screen"
        }

    override val deepLinks: List<Nothing>
        get() = emptyList()

    override val route: String
        get() = when (index) {
            0 -> "assistance_screen"
            1 -> "biometric_activated_screen"
            2 -> "home"
            3 -> "login"
            4 -> "my_profile_screen"
            5 -> "navigation"
            else -> "splash_screen"
        }

    /**
     * Returns the same instance, so the resulting Direction carries this instance's route.
     */
    override fun invoke(navArgs: Unit): Direction = this

    /**
     * Index 6 and any unknown index both report the splash name.
     */
    override fun toString(): String = when (index) {
        0 -> "AssistanceScreenDestination"
        1 -> "BiometricActivatedScreenDestination"
        2 -> "HomeDestination"
        3 -> "LoginDestination"
        4 -> "MyProfileScreenDestination"
        5 -> "NavigationDestination"
        else -> "SplashScreenDestination"
    }

    companion object {
        @JvmField
        val AssistanceScreenDestination = NavDestination(0)

        @JvmField
        val BiometricActivatedScreenDestination = NavDestination(1)

        @JvmField
        val Home = NavDestination(2)

        @JvmField
        val LoginDestination = NavDestination(3)

        @JvmField
        val MyProfileScreenDestination = NavDestination(4)

        @JvmField
        val Navigation = NavDestination(5)

        @JvmField
        val SplashScreenDestination = NavDestination(6)
    }
}
