/*
 * Shows a message in an alert dialog whose accept button and dismissal both pop back through
 * navigateUp, so neither returns a result.
 */
package app.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import es.valrelor.kioscos.R

/** A message with an accept button that goes back (simple_dialog). */
@Composable
fun SimpleDialog(message: String, navController: DestinationsNavigator) {
    // No dismiss button is set, so tapping outside or pressing back is the other way out.
    AlertDialog(
        onDismissRequest = { navController.navigateUp() },
        text = { Text(message) },
        confirmButton = { TextButton({ navController.navigateUp() }) { Text(stringResource(R.string.profile_accept)) } }
    )
}
