package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.icons.DrawableIcon

/** The app's icon under the name its callers in app.ui use. */
@Composable
fun ResourceIcon(modifier: Modifier = Modifier, drawableRes: Int, description: String? = null, tint: Color = Color.Unspecified) =
    DrawableIcon(modifier, drawableRes, description, tint)
