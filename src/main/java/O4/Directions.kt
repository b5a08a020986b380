package O4

import com.ramcosta.composedestinations.spec.Direction

/* Bridge: compose-destinations' Direction(route) for the lowered code in package O4. */

object Directions {
    @JvmStatic
    fun direction(route: String): Direction = Direction(route)
}
