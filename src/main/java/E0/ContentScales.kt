package E0

import androidx.compose.ui.layout.ContentScale

/* Bridge: compose-ui's ContentScale for the lowered code in package E0. */

object ContentScales {
    /** ContentScale.FillWidth */
    @JvmField val FillWidth: ContentScale = ContentScale.FillWidth
}
