/*
 * Provides an icon-only button that draws a drawable with no content description and calls onClick
 * when tapped.
 */
package buttons

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

object AppButtons {
    /** An icon button with the drawable [iconRes]. */
    @Composable
    fun IconActionButton(modifier: Modifier, iconRes: Int, onClick: () -> Unit) {
        IconButton(onClick, modifier) { Icon(painterResource(iconRes), contentDescription = null) }
    }
}
