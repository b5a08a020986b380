/*
 * Renders ErrorScreen inside the app's theme wrapper and checks that the retry button runs the
 * click callback and then the retry callback, in that order, and that the assistance button starts
 * a dial intent for the given phone.
 */
package app.ui

import android.content.Intent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import theme.DarkThemeSupport

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    @get:Rule
    val compose = createComposeRule()

    /** The failure page: retry runs both callbacks, "Llamar a asistencia" dials the phone. */
    @Test
    fun failurePageRetriesAndCallsAssistance() {
        val calls = mutableListOf<String>()
        compose.setContent {
            @Suppress("UNCHECKED_CAST")
            val content = ErrorScreen("Error", "No se pudo abrir", { calls += "click" }, { calls += "retry" }, LocalContext.current, "900100200") as (Composer, Int) -> Unit
            DarkThemeSupport.DarkThemeWrapper(false, content, currentComposer, 0)
        }
        // Fails if the heading is missing.
        compose.onNodeWithText("Algo no funciona bien").performScrollTo()
        compose.onNodeWithText("Reintentar accionado").performScrollTo().performClick()
        assertEquals(listOf("click", "retry"), calls)
        compose.onNodeWithText("Llamar a asistencia").performScrollTo().performClick()
        // Reads and consumes the next intent Robolectric recorded on the application.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:900100200", intent.dataString)
    }
}
