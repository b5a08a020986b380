package C

/* Bridge: compose's throwIllegalArgumentException under its R8 name in package C. */

object a_2 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
