/*
 * Shows the permission explanation as an alert dialog whose confirm and dismiss slots run
 * composable lambdas that arrive untyped, are cast to (Composer, Int) -> Unit and are invoked with
 * the current composer. A dismiss request sets visible to false. The title carries a focus
 * requester that a one-time effect passes to delayedDismiss.
 */
package app.screens

import androidx.compose.foundation.focusable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.kiosk2.delayedDismiss
import es.valrelor.kioscos.R

/** Why the open needs Bluetooth and location, with the gate's confirm and dismiss buttons (lowered lambdas). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun PermissionDialog(confirm: Any, dismiss: Any, visible: MutableState<Boolean>) {
    // Remembered so the title and the effect share one requester across recompositions.
    val titleFocus = remember { FocusRequester() }
    AlertDialog(
        onDismissRequest = { visible.value = false },
        confirmButton = { (confirm as (Composer, Int) -> Unit)(currentComposer, 0) },
        dismissButton = { (dismiss as (Composer, Int) -> Unit)(currentComposer, 0) },
        title = { Text(stringResource(R.string.detail_permissions_title), Modifier.focusRequester(titleFocus).focusable()) },
        text = { Text(stringResource(R.string.detail_permissions_text)) }
    )
    // Keyed on Unit, so it starts once when the dialog enters composition.
    LaunchedEffect(Unit) { delayedDismiss(titleFocus) }
}
