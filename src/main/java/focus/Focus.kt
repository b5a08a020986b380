package focus

/* Bridge: compose-ui's FocusState under a readable made-up name in package focus. */

typealias FocusState = androidx.compose.ui.focus.FocusState

fun FocusState.isFocused(): Boolean = isFocused
