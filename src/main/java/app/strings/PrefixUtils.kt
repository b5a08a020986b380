package app.strings

/* Bridge: a destination's route as its base route plus its argument placeholders, in package app.strings. */

object PrefixUtils {
    fun routeWithPrefix(baseRoute: String, arguments: String): String = baseRoute + arguments
}
