package text

/* Bridge: foundation text types under readable made-up names in package text. */

typealias KeyboardActionScope = androidx.compose.foundation.text.KeyboardActionScope
