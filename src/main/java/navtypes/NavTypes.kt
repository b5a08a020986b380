package navtypes

import androidx.navigation.NavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

/* Bridge: compose-destinations' String nav type under a readable made-up name in package navtypes. */

object NavTypes {
    @JvmField val STRING: NavType<*> = DestinationsStringNavType
}
