/*
 * Both entry points pass straight to DrawableIcon and differ only in how the modifier is settled.
 */
package icons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.icons.DrawableIcon

/** The app's icon under the names its lowered callers in icons use. */
fun Icon(iconModifier: Modifier?, resId: Int, label: String?, tint: Long, composer: Composer, changed: Int, iconBlock: Int) =
    DrawableIcon(iconModifier ?: Modifier, resId, label, tint, composer, changed, iconBlock)

object Icons {
    // Plain Modifier when bit 0 of default is set or modifier is null: default 1 drops a given
    // modifier, and the mask still passes on.
    @JvmStatic
    fun icon(modifier: Modifier?, drawableRes: Int, description: String?, tint: Long, composer: Composer, changed: Int, default: Int) =
        DrawableIcon(if (default and 1 != 0 || modifier == null) Modifier else modifier, drawableRes, description, tint, composer, changed, default)
}
