package C

/* Bridge: compose's throwIllegalArgumentException for the lowered code in package C. */

object InlineClassHelpers {
    @JvmStatic
    fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)
}
