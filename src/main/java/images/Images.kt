package images

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.icons.DrawableIcon

/** The app's icon under the name its lowered callers use. */
object Images {
    @JvmStatic
    fun icon(modifier: Modifier, drawableRes: Int, description: String?, tint: Long, composer: Composer, changed: Int, default: Int) =
        DrawableIcon(modifier, drawableRes, description, tint, composer, changed, default)
}
