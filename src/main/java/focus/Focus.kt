package focus

/* Bridge: compose-ui focus types under readable made-up names in package focus. */

typealias FocusState = androidx.compose.ui.focus.FocusState
typealias FocusRequester = androidx.compose.ui.focus.FocusRequester
