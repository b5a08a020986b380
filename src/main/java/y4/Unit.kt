package y4

/* Bridge: kotlin.Unit for the lowered code in package y4. */


object Units {
    @JvmField val unit: Unit = Unit
}
