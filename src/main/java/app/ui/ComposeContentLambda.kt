/*
 * Holds two composable content lambdas as shared values: a close-button row for a RowScope slot
 * and an error-coloured message for an AnimatedVisibility content slot. Both take their colour and
 * type style from MaterialTheme at composition time, so they follow whichever theme encloses the
 * caller.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import es.valrelor.kioscos.R
import app.components.ResourceIcon

internal object ComposeContentLambda {
    // Contenido del botón de cierre: texto "Cerrar" seguido de un icono
    val closeButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            Modifier.padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text adds 12dp on every side on top of the row's 12dp horizontal padding, so it
            // starts 24dp in from the row's leading edge.
            Text(
                "Cerrar",
                Modifier.padding(12.dp, 12.dp, 12.dp, 12.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge
            )
            ResourceIcon(
                Modifier.size(24.dp),
                R.drawable.ic_launcher_foreground
            )
        }
    }

    /**
     * The receiver is AnimatedVisibilityScope, so this runs as animated content; the text is
     * indented 16dp from the start with no top gap.
     */
    val messageContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            "",
            Modifier.padding(start = 16.dp, top = 0.dp),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
