package es.valrelor.kioscos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Also the README's start command: prints what the first screens show. The app starts at the
     * splash screen, which then hands over to the screen the stored session selects.
     */
    @Test
    fun startsAtTheSplashScreen() {
        compose.mainClock.autoAdvance = false
        println(compose.onRoot(useUnmergedTree = true).printToString())
        compose.onNodeWithText(compose.activity.getString(R.string.app_name)).assertIsDisplayed()
        compose.mainClock.autoAdvance = true
        compose.waitUntil(10_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText(compose.activity.getString(R.string.app_name))).fetchSemanticsNodes().isEmpty()
        }
        println(compose.onRoot(useUnmergedTree = true).printToString())
    }
}
