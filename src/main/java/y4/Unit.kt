package y4

/* Bridge: kotlin.Unit under its R8 name in package y4. */


object Units {
    @JvmField val unit: Unit = Unit
}
