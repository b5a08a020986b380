package app.kiosk3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.kiosk2.DetailPermissionContent

/** Bridge: the list's permission dialog buttons (confirm, dismiss) are TextButtonContent's slots. */
object ListPermissionContent {
    @JvmField
    val requestContent: @Composable RowScope.() -> Unit = DetailPermissionContent.requestContent

    @JvmField
    val dismissContent: @Composable RowScope.() -> Unit = DetailPermissionContent.dismissContent
}
