package V0

import androidx.compose.ui.text.font.FontWeight

/* Bridge: compose-ui-text's FontWeight under its R8 name in package V0. */

object l_2 {
    @JvmField val p: FontWeight = FontWeight.Bold
}
