package app.routes

import com.ramcosta.composedestinations.spec.Direction

/* Bridge: compose-destinations' Direction(route) under its name in package app.routes. */

object NavRouteFactory {
    fun create2(route: String): Direction = Direction(route)
}
