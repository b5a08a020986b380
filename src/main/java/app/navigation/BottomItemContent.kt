package app.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.icons.DrawableIcon
import bridge.compose

/** A bottom-bar item's slot in its content colour: kind 0 its icon, any other kind its label. */
class BottomItemContent(
    val item: O3.BottomBarItem,
    val contentColor: Long,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        if (kind == 0) {
            // The label beside it names the item, so the icon has no description of its own.
            DrawableIcon(drawableRes = item.icon, tint = Color(contentColor.toULong()))
        } else {
            Text(stringResource(item.label), color = Color(contentColor.toULong()))
        }
    }
}
