package forms

import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.icons.DrawableIcon
import bridge.compose
import es.valrelor.kioscos.R

/* Bridge: the app's form controls as the lowered code calls them (value, callbacks, composer, changed). */

object FormControls {
    /** A switch showing [checked]; a change goes to [onCheckedChange]. */
    @JvmStatic
    fun toggleSwitch(checked: Boolean, onCheckedChange: (Any?) -> Any?, composer: Composer, changed: Int) =
        composer.compose { Switch(checked, { onCheckedChange(it) }) }

    /** The row's action: a chevron button. */
    @JvmStatic
    fun actionButton(onClick: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { IconButton({ onClick() }) { DrawableIcon(Modifier, R.drawable.ic_chevron_right) } }
}
