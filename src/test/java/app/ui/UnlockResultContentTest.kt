/*
 * Renders UnlockResultContent for kinds 0 and 1 inside the theme wrapper and checks that a click
 * on its button calls the continue callback exactly once. show builds the content with a callback
 * that counts into continued.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.DarkThemeSupport

@RunWith(RobolectricTestRunner::class)
class UnlockResultContentTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * JUnit creates a new instance for each test, so the count starts at 0 in each.
     */
    private var continued = 0

    @Suppress("UNCHECKED_CAST")
    private fun show(kind: Int) {
        // The returned content is cast to the function type DarkThemeWrapper takes.
        val content = UnlockResultContent(kind) { continued++ } as (Composer, Int) -> Unit
        compose.setContent { DarkThemeSupport.DarkThemeWrapper(false, content, currentComposer, 0) }
    }

    /** The success screen in the app theme: title, message and the primary "Continuar" button. */
    @Test
    fun successScreenContinues() {
        show(0)
        compose.onNodeWithText("Cerradura accionada").assertIsDisplayed()
        compose.onNodeWithText("La cerradura ha sido accionada con éxito").assertIsDisplayed()
        compose.onNodeWithText("Continuar").performClick()
        assertEquals(1, continued)
    }

    /** The other kind: a column with the secondary button labelled from its string resource. */
    @Test
    fun secondaryButtonContinues() {
        show(1)
        // Kind 1 labels its button "Cerrar" instead of "Continuar".
        compose.onNodeWithText("Cerrar").performClick()
        assertEquals(1, continued)
    }
}
