/*
 * Holds a shared clear-field icon as composable content: a 24 dp close drawable with a content
 * description, tinted with the theme's primary colour and wrapped in a ComposableLambda instance
 * for callers that expect one.
 */
package lambdas

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.DrawableIcon
import es.valrelor.kioscos.R

/** Shared composable content of the lowered code. */
object ComposableLambdas {
    /**
     * The primary colour is read when the icon composes, so the tint follows whichever theme
     * encloses it.
     */
    private val clearIcon: @Composable () -> Unit = {
        DrawableIcon(Modifier.size(24.dp), R.drawable.ic_close, "Borrar", MaterialTheme.colorScheme.primary)
    }

    /** The clear-field icon of an icon button. */
    @JvmField
    val ICON_CONTENT: ComposableLambda = composableLambdaInstance(-1633490747, false, clearIcon)
}
