package app.kiosk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.kiosk2.DetailPermissionContent
import fenvivio.domain.model.KioskStatus
import kiosk.ui.KioskUiModel

/* Bridge: names the app.kiosk lambdas use for things that stand elsewhere under other names. */

/** The permission dialog's buttons (confirm, dismiss): TextButtonContent's slots. */
object PermissionContent {
    @JvmField
    val requestContent: @Composable RowScope.() -> Unit = DetailPermissionContent.requestContent

    @JvmField
    val dismissContent: @Composable RowScope.() -> Unit = DetailPermissionContent.dismissContent
}

/** The kiosk's status (KioskUiModel.estado). */
val KioskUiModel.type: KioskStatus? get() = estado
