/*
 * Shared composable contents for dialog confirm and cancel buttons, each a single localized Text
 * inside a RowScope.
 */
package app.kiosk2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import es.valrelor.kioscos.R

internal object TextButtonContent {
    val CONFIRM_BUTTON: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.confirm))
    }

    val DISMISS_BUTTON: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
