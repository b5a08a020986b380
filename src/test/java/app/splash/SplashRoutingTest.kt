package app.splash

import org.junit.Assert.assertEquals
import org.junit.Test

/** Where the splash goes without maintenance or update (the no-session path through the app's start is MainActivityTest). */
class SplashRoutingTest {
    @Test
    fun withoutSessionGoesToLogin() {
        assertEquals("login", nextRoute(null))
        assertEquals("login", nextRoute(""))
    }

    @Test
    fun withStoredSessionGoesToTheNavigationShell() {
        assertEquals("navigation", nextRoute("token"))
    }
}
