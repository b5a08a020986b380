/*
 * Holds a confirm dialog for screens: a Material3 AlertDialog that appears only while visible is
 * true and is wired to three separate callbacks.
 */
package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import es.valrelor.kioscos.R

object Dialogs {
    /** A question with accept and cancel buttons, shown while [visible]; the button texts default to Aceptar/Cancelar. */
    @Composable
    fun ConfirmDialog(
        title: String,
        text: String,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        visible: Boolean,
        confirmText: String?,
        cancelText: String?,
    ) {
        // When hidden, nothing is composed, so the dialog leaves the screen as soon as visible
        // turns false.
        if (!visible) return
        // onDismiss handles back presses and taps outside; onConfirm and onCancel run only from
        // their buttons.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title) },
            text = { Text(text) },
            confirmButton = { TextButton(onConfirm) { Text(confirmText ?: stringResource(R.string.profile_accept)) } },
            dismissButton = { TextButton(onCancel) { Text(cancelText ?: stringResource(R.string.profile_cancel)) } }
        )
    }
}
