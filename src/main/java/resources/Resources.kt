/*
 * Resolves a string resource by running Compose's stringResource inside the given Composer's
 * compose block.
 */
package resources

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import bridge.compose

/* Bridge: compose-ui's stringResource in package resources. */

object ResourceLoaders {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = composer.compose { stringResource(id) }
}
