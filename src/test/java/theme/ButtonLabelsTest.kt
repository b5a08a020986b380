/*
 * Checks that button labels stand out from their buttons by comparing rendered pixels. label()
 * captures a button as a bitmap and takes the most frequent colour in its middle band as the fill.
 * It then takes the band's pixel with the highest contrast against that fill as the label colour.
 * Contrast uses relative luminance over linearised sRGB channels. Native graphics mode is needed
 * so the capture holds real drawn pixels.
 */
package theme

import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.navigation.ItemRow
import es.valrelor.kioscos.MainActivity
import es.valrelor.kioscos.R
import fenvivio.domain.model.KioskStatus
import fenvivio.domain.model.Lock
import kiosk.ui.KioskUiModel
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import java.io.File
import java.net.URI

/** Button labels drawn in the app theme read on their buttons (a picture of each button). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ButtonLabelsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each channel is linearised and weighted. For example, white gives 1.0 and black 0.0.
     */
    private fun luminance(c: Int): Double {
        fun lin(v: Int) = (v / 255.0).let { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
        return 0.2126 * lin(Color.red(c)) + 0.7152 * lin(Color.green(c)) + 0.0722 * lin(Color.blue(c))
    }

    private fun contrast(a: Int, b: Int): Double {
        val (l1, l2) = luminance(a) to luminance(b)
        // The ratio always puts the lighter colour on top, so it is at least 1. White on black
        // gives (1.0 + 0.05) / (0.0 + 0.05) = 21.
        return (maxOf(l1, l2) + 0.05) / (minOf(l1, l2) + 0.05)
    }

    /** In the button's middle band: the label's strongest colour and its contrast to the button's own colour. */
    private fun label(text: String): Pair<Int, Double> {
        val image: Bitmap = compose.onNode(hasText(text) and hasClickAction()).captureToImage().asAndroidBitmap()
        // The middle third of the height and middle two-thirds of the width keep clear of the
        // button's edges and corners. A capture too small would leave the band empty, and maxBy
        // would then throw.
        val band = (image.height / 3 until image.height * 2 / 3).flatMap { y ->
            (image.width / 6 until image.width * 5 / 6).map { x -> image.getPixel(x, y) }
        }
        // The fill is taken as the colour that covers the most pixels in the band.
        val button = band.groupingBy { it }.eachCount().maxBy { it.value }.key
        val strongest = band.maxBy { contrast(it, button) }
        return strongest to contrast(strongest, button)
    }

    @Test
    fun loginsSubmitLabelReadsOnItsButton() {
        // Without a session the launcher activity's splash goes to the login.
        val app = RuntimeEnvironment.getApplication()
        // The backend is started by hand and stopped in finally, so it is stopped even when the
        // assertion fails.
        val backend = BackendStandIn(File("stubs/backend-data.json"), URI(app.getString(R.string.default_server_url)).port).start()
        try {
            compose.waitUntil(60_000) { compose.onAllNodesWithText("Entrar").fetchSemanticsNodes().isNotEmpty() }
            // 4.5 is the threshold required here for the submit label.
            assertTrue(label("Entrar").second >= 4.5)
        } finally {
            backend.stop()
        }
    }

    /** The home card (ItemRow as KioskTabsContent calls it): its button's label reads whether the kiosk is actionable or not, and the two differ. */
    @Test
    fun cardsStatusLabelReadsInBothStates() {
        fun kiosk(status: KioskStatus?) = KioskUiModel("KIO-1", "K-0001", "Calle de Alcalá 45", status, null,
            lock = Lock("LCK-1", "K-100", "0200", "BLE", emptyList(), 100.0, "OK"), acts = emptyList(), smallAddress = "Madrid")
        val cards: @Composable () -> Unit = {
            Column {
                // One card with an actionable status and one with null, so both label states are
                // drawn.
                for (status in listOf(KioskStatus.ACCIONABLE, null)) {
                    val actionable = status == KioskStatus.ACCIONABLE
                    val label = stringResource(if (actionable) R.string.kiosk_screen_action_active else R.string.kiosk_screen_action_inactive)
                    // ItemRow returns a composable, invoked here with the current composer.
                    ItemRow(MaterialTheme.colorScheme.primary.value.toLong(), {}, kiosk(status), {}, actionable, label, actionable)
                        .invoke(currentComposer, 0)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        compose.runOnUiThread {
            compose.activity.setContent { DarkThemeSupport.DarkThemeWrapper(false, cards as (Composer, Int) -> Unit, currentComposer, 0) }
        }
        compose.waitForIdle()
        val active = label("Abrir")
        val inactive = label("Buscando cerradura")
        assertTrue(active.second >= 4.5)
        // The inactive label must reach 3.0 instead of 4.5. The two label colours must also
        // differ.
        assertTrue(inactive.second >= 3.0)
        assertNotEquals(active.first, inactive.first)
    }
}
