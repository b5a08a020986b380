package C

/* Bridge: compose's throwIllegalArgumentException under its R8 name in package C. */

object InlineClassHelpers {
    @JvmStatic
    fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)
}
