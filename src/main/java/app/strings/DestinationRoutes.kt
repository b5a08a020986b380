package app.strings

/* Bridge: a destination's route (base route and argument placeholders) in package app.strings. */

object DestinationRoutes {
    fun route(baseRoute: String, arguments: String): String = baseRoute + arguments
}
