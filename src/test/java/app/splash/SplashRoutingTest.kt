package app.splash

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui2.ScreenContentLambda
import core.data.preferences.TextPayload
import es.valrelor.kioscos.core.KioscosApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    @get:Rule
    val compose = createComposeRule()

    /** Hosts the app's root content and returns the route it settles on after the splash. */
    private fun routeAfterSplash(): String? {
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            ScreenContentLambda(navController, 0).invoke(PaddingValues(), currentComposer, 0)
        }
        compose.waitUntil(10_000) { navController.currentDestination?.route != "splash_screen" }
        assertEquals(null, navController.previousBackStackEntry)
        return navController.currentDestination?.route
    }

    @Test
    fun withoutSessionGoesToLogin() {
        // The preferences store outlives a test in this JVM.
        val app = RuntimeEnvironment.getApplication() as KioscosApplication
        runBlocking { app.appComponent.dataStore.get().edit { it.clear() } }
        assertEquals("login", routeAfterSplash())
    }

    @Test
    fun withStoredSessionGoesHome() {
        val app = RuntimeEnvironment.getApplication() as KioscosApplication
        runBlocking { app.appComponent.dataStore.get().edit { it[TextPayload.ACCESS_TOKEN] = "token" } }
        assertEquals("home", routeAfterSplash())
    }
}
