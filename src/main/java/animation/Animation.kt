package animation

/* Bridge: compose-animation under readable made-up names in package animation. */

typealias AnimatedVisibilityScope = androidx.compose.animation.AnimatedVisibilityScope
