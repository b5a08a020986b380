/*
 * Renders a full-screen notice for one maintenance day: launcher icon, title, message and the slot
 * line, stacked and centred. It holds no state and only reads the DayMaintenance passed in.
 */
package app.maintenance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.DrawableIcon
import app.model.DayMaintenance
import es.valrelor.kioscos.R

/** The active maintenance slot (maintenance_screen): its notice, day and hours. */
@Composable
fun MaintenanceContent(maintenance: DayMaintenance) {
    // spacedBy with CenterVertically puts 16dp between children and centres the group vertically.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative: it has no description, and the default unspecified tint keeps the drawable's
        // colours.
        DrawableIcon(Modifier.size(72.dp), R.drawable.ic_launcher_foreground)
        // Marked as a heading so screen readers can jump to the title.
        Text(
            maintenance.alertTitle,
            Modifier.semantics { heading() },
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        Text(maintenance.alertMessage, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        // The three strings fill maintenance_slot's format arguments in the order date, start,
        // end, as stored and unparsed.
        Text(
            stringResource(R.string.maintenance_slot, maintenance.date, maintenance.start, maintenance.end),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}
