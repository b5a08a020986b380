/*
 * Applies MaterialTheme with the given colour scheme, typography and shapes around content passed
 * as a (Composer, Int) function, inside the Composer's compose block.
 */
package themes

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import bridge.compose

/* Bridge: MaterialTheme in package themes. */

object ThemeHost {
    @JvmStatic
    fun provide(colorScheme: ColorScheme, typography: Typography, shapes: Shapes, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        composer.compose {
            // Shapes and typography go in MaterialTheme's own order, the reverse of provide's
            // parameters, and the content is passed on as a composable lambda with no runtime
            // check of its type.
            @Suppress("UNCHECKED_CAST")
            MaterialTheme(colorScheme, shapes, typography, content as @Composable () -> Unit)
        }
}
