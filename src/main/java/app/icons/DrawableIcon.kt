package app.icons

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import bridge.compose

/** A drawable resource shown as an icon; an unspecified tint keeps the drawable's own colours. */
@Composable
fun DrawableIcon(modifier: Modifier = Modifier, drawableRes: Int, description: String? = null, tint: Color = Color.Unspecified) {
    Icon(painterResource(drawableRes), description, modifier, tint)
}

/** DrawableIcon as lowered callers call it: tint as a packed colour; bits 2 and 3 of `default` keep description and tint at their defaults. */
fun DrawableIcon(modifier: Modifier, drawableRes: Int, description: String?, tint: Long, composer: Composer, changed: Int, default: Int) =
    composer.compose {
        DrawableIcon(
            modifier,
            drawableRes,
            if (default and 4 != 0) null else description,
            if (default and 8 != 0) Color.Unspecified else Color(tint.toULong())
        )
    }
