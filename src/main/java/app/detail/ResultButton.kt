package app.detail

import androidx.compose.foundation.layout.RowScope
import N.Texts
import androidx.compose.runtime.Composer
import U.*
import es.valrelor.kioscos.R

// Button content: shows a string resource as text, or skips when nothing changed.
object ResultButton : (RowScope, Composer, Int) -> Unit {
    override operator fun invoke(scope: RowScope, composer: Composer, i: Int) {
        // Masking with 17 keeps bits 0 and 4; text is skipped only when just bit 4 is set and skipping
        // is true.
        if (i and 17 != 16 || composer.skipping.not()) {
            Texts.Text(resources.ResourceLoaders.stringResource(R.string.greeting, composer), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
