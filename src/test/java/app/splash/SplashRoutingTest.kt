package app.splash

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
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
    val compose = createAndroidComposeRule<FragmentActivity>()

    /** Hosts the app's root content and returns the route it settles on after the splash. */
    private fun routeAfterSplash(): String? {
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            ScreenContentLambda(navController, 0).invoke(PaddingValues(), currentComposer, 0)
        }
        compose.waitUntil(60_000) { navController.currentDestination?.route != "splash_screen" }
        assertEquals(null, navController.previousBackStackEntry)
        return navController.currentDestination?.route
    }

    /** The preferences store outlives a test's application, so each test sets the session itself. */
    private fun storeSession(token: String?) {
        val app = RuntimeEnvironment.getApplication() as KioscosApplication
        runBlocking {
            app.appComponent.dataStore.get().edit {
                if (token == null) it.remove(TextPayload.ACCESS_TOKEN) else it[TextPayload.ACCESS_TOKEN] = token
            }
        }
    }

    @Test
    fun withoutSessionGoesToLogin() {
        storeSession(null)
        assertEquals("login", routeAfterSplash())
    }

    /** A stored session picks home (the home screen itself then needs the backend, so only the route is checked). */
    @Test
    fun withStoredSessionGoesHome() {
        assertEquals("home", nextRoute("token"))
    }
}
