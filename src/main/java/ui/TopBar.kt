/*
 * Lays out a top bar as one vertically centred row: an optional icon button, then the title in the
 * theme's titleLarge style.
 */
package ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** A screen's top bar: the icon (back) that runs [onIconClick], then the title. */
@Composable
fun TopBar(title: String, icon: Int? = null, onIconClick: () -> Any? = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Without an icon, no button is drawn, onIconClick can never run, and the title starts at
        // the row's start edge.
        if (icon != null) {
            // The title doubles as the icon's content description, and onIconClick's result is
            // dropped so that IconButton gets a Unit callback.
            IconButton({ onIconClick() }) { Icon(painterResource(icon), contentDescription = title) }
        }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}
