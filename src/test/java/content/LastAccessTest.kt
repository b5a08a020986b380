/*
 * Renders the kiosk detail screen for one fixed kiosk with two acts, using the view model from the
 * app's own factory, and checks the last-access date and time. The screen lambda is wrapped in
 * DarkThemeWrapper through a cast to its compiled (Composer, Int) form.
 */
package content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.hilt.navigation.compose.AppViewModelFactory
import app.kiosk2.KiosksDetailViewModel
import app.screens.KioskDetailScreen
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import es.valrelor.kioscos.core.KioscosApplication
import fenvivio.domain.model.Act
import fenvivio.domain.model.Lock
import kiosk.ui.KioskUiModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.DarkThemeSupport

/** The kiosk detail's last access (ComposableContent 2) shows the day and time of the kiosk's latest act. */
@RunWith(RobolectricTestRunner::class)
class LastAccessTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun detailShowsTheLatestAct() {
        val component = (RuntimeEnvironment.getApplication() as KioscosApplication).appComponent
        // Both acts fall on the same day, 90 seconds apart; the later one, ACT-2 at 09:16:30, is
        // the one the screen must pick, so its time shows as "09:16" with the seconds dropped.
        val kiosk = KioskUiModel("KIO-1", "K1", "Calle Mayor 1", imageUrl = null,
            lock = Lock("LCK-1", "K-100", "0200", "BLE", emptyList(), 100.0, "OK"),
            acts = listOf(Act("ACT-1", "ABIERTO", "2026-12-01 09:15:00"), Act("ACT-2", "CERRADO", "2026-12-01 09:16:30")),
            smallAddress = "Centro")
        val viewModel = AppViewModelFactory(component).create(KiosksDetailViewModel::class.java)
        val screen: @Composable () -> Unit = { KioskDetailScreen(kiosk, "", viewModel, EmptyDestinationsNavigator) }
        // The cast lets DarkThemeWrapper be called directly with currentComposer and 0, the form
        // the compiled composable takes.
        @Suppress("UNCHECKED_CAST")
        compose.setContent { DarkThemeSupport.DarkThemeWrapper(false, screen as (Composer, Int) -> Unit, currentComposer, 0) }
        // 1 December 2026 falls on a Tuesday, so the weekday and month are expected spelled out in
        // Spanish.
        compose.onNodeWithText("Martes, 1 de diciembre de 2026").assertIsDisplayed()
        compose.onNodeWithText("A las 09:16").assertIsDisplayed()
    }
}
