package app.routes

import com.ramcosta.composedestinations.spec.Direction

/* Bridge: compose-destinations' Direction(route) under the name used in package app.routes. */

object NavRouteFactory {
    fun create2(route: String): Direction = Direction(route)
}
