/*
 * Supplies a button's inner content as a composable lambda on a RowScope receiver, laying out a
 * horizontally padded, vertically centered row that holds a localized continue label followed by a
 * right chevron icon, both colored with the same theme color.
 */
package state.viewmodel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valrelor.oncenotificationmanager.R
import h0.Alignments
import ui.components.ResourceIcon
import ui.theme.buttonTextStyle

/**
 * Row body for a button: the label takes all free width, and the chevron stays fixed at 24dp.
 */
val ButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalAlignment = Alignments.CenterVertically
    ) {
        // Because weight(1f) makes the label absorb the leftover width, the chevron is pushed to
        // the row's end whatever the label's length.
        Text(
            text = stringResource(R.string.continue_text),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.e(),
            style = buttonTextStyle
        )

        // Passes the same theme color as the label so icon and text match.
        ResourceIcon(
            Modifier.size(24.dp),
            R.drawable.ic_chevron_right,
            null,
            MaterialTheme.colorScheme.e()
        )
    }
}
