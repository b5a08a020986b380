package app.strings

/* Bridge: a destination's route (base route and argument placeholders) in package app.strings. */

object PrefixUtils {
    fun routeWithPrefix(baseRoute: String, arguments: String): String = baseRoute + arguments
}
