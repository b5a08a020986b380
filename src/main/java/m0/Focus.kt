package m0

import androidx.compose.ui.focus.FocusRequester

/* Bridge: compose-ui's FocusRequester under its R8 name in package m0. */

typealias o = FocusRequester
