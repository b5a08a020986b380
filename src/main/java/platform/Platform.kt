package platform

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import bridge.compose

/* Bridge: compose-ui's platform locals under readable made-up names in package platform. */

object ColorMath {
    /** LocalContext.current */
    @JvmStatic
    fun currentContext(composer: Composer): Context = composer.compose { LocalContext.current }
}
