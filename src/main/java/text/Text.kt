package text

/* Bridge: foundation's keyboard action scope under a readable made-up name in package text. */

typealias KeyboardActionScope = androidx.compose.foundation.text.KeyboardActionScope
