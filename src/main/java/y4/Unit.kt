package y4

/* Bridge: kotlin.Unit under its R8 name in package y4. */


object B_2 {
    @JvmField val a: Unit = Unit
}
