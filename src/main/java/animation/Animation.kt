package animation

/* Bridge: compose-animation under readable made-up names in package animation. */


object EnterTransitions {
    @JvmField val NONE: androidx.compose.animation.EnterTransition = androidx.compose.animation.EnterTransition.None
}

object ExitTransitions {
    @JvmField val NONE: androidx.compose.animation.ExitTransition = androidx.compose.animation.ExitTransition.None
}
