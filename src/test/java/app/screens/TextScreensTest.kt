/*
 * Hosts NavGraphHost with the root graph, starting at the assistance destination, then navigates
 * by route to the destination under test and checks that leaving it returns to assistance. open
 * waits for "Asistencia" before navigating, so the graph and navController exist, since
 * navController is only assigned inside the composition. The detail test also reads the result the
 * destination leaves in the caller's saved state, under a key built from the destination class and
 * the String nav type.
 */
package app.screens

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.detail.DetailNavArgs
import app.nav.screens.DetailDestination
import app.nav.screens.NavDestination
import app.nav.screens.SimpleDialogDestination
import app.nav.screens.SimpleDialogDestinationNavArgs
import app.ui3.NavGraphHost
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.result.resultKey
import graphs.NavGraphs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The simple dialog and the detail destinations, which no screen opens yet, opened by their
 * routes in the app's NavHost above the assistance screen.
 */
@RunWith(RobolectricTestRunner::class)
class TextScreensTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var navController: NavHostController

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun open(route: String) {
        compose.setContent {
            navController = rememberNavController()
            // The graph, a plain Modifier and the assistance start destination come first; the
            // controller is the one remembered above.
            NavGraphHost(NavGraphs.root, Modifier, NavDestination.AssistanceScreenDestination, null, null, navController, null, null, currentComposer, 0)
        }
        waitFor("Asistencia")
        // navigate runs on the UI thread and pushes the destination above assistance, so leaving
        // it pops back there.
        compose.runOnUiThread { navController.navigate(route) }
    }

    @Test
    fun simpleDialogShowsItsMessageAndAcceptGoesBack() {
        // The slash in the message checks that the text arrives whole after being placed in a
        // route.
        open(SimpleDialogDestination(SimpleDialogDestinationNavArgs("Kiosco fuera de servicio / hoy")).route)
        waitFor("Kiosco fuera de servicio / hoy")
        compose.onNodeWithText("Aceptar").performClick()
        // Accept pops the dialog, so the current route goes back to assistance.
        compose.waitUntil(60_000) { navController.currentDestination?.route == NavDestination.AssistanceScreenDestination.route }
    }

    @Test
    fun detailReturnsItsResultToTheCaller() {
        open(DetailDestination(DetailNavArgs("K-0001")).route)
        waitFor("K-0001")
        compose.onNodeWithText("K-0001").assertExists()
        // The detail's text field is found as the node with a set-text action.
        compose.onNode(hasSetTextAction()).performTextInput("abierto")
        compose.onNodeWithText("Hola").performClick()
        compose.waitUntil(60_000) { navController.currentDestination?.route == NavDestination.AssistanceScreenDestination.route }
        // resultKey is built from the detail's class and the String nav type, which the test
        // expects the detail to use for its result.
        val key = resultKey(DetailDestination::class, DestinationsStringNavType)
        // The result is read from assistance's entry, the caller, which is current again after the
        // pop.
        assertEquals("abierto", navController.currentBackStackEntry!!.savedStateHandle.get<String>(key))
    }
}
