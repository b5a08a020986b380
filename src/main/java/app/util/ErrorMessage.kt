/*
 * Builds a screen with a top bar whose icon navigates up, followed by a full-size Surface that
 * renders WebViewScreen for the given text.
 */
package app.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.screens.WebViewScreen
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ui.TopBar

@Composable
fun ErrorMessage(text: String, navigator: DestinationsNavigator) {
    // The column fills the screen with 16dp padding and scrolls vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back action is recreated only when the navigator changes.
            val onBack = remember(navigator) { { navigator.navigateUp() } }
            // The top bar's icon click is the remembered onBack, so a tap calls
            // navigator.navigateUp().
            TopBar(
                title = stringResource(2131820694),
                icon = 2131230881,
                onIconClick = onBack,
            )
        }
        // The page at the address [text] (the web view destination's url).
        Surface(modifier = Modifier.fillMaxSize()) {
            WebViewScreen(text)
        }
    }
}
