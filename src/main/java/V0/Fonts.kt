package V0

import androidx.compose.ui.text.font.FontWeight

/* Bridge: compose-ui-text's FontWeight for the lowered code in package V0. */

object FontWeights {
    @JvmField val Bold: FontWeight = FontWeight.Bold
}
