package app.kiosk2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Bridge: the permission dialog buttons (confirm, dismiss) are TextButtonContent's slots. */
object PermissionDialogButtons {
    @JvmField
    val requestContent: @Composable RowScope.() -> Unit = TextButtonContent.CONFIRM_BUTTON

    @JvmField
    val dismissContent: @Composable RowScope.() -> Unit = TextButtonContent.DISMISS_BUTTON
}
