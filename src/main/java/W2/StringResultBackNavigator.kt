/*
 * Wraps ResultBackNavigatorImpl for String results. Every ResultBackNavigator member is delegated
 * to the wrapped navigator, and handleCanceled runs that navigator's handleCanceled inside
 * composer.compose on the given composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package W2

import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import bridge.compose
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigatorImpl
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import kotlin.reflect.KClass

/*
 * Bridge: compose-destinations' ResultBackNavigatorImpl for a String result in
 * package W2.
 */

class StringResultBackNavigator private constructor(private val navigator: ResultBackNavigatorImpl<String>) : ResultBackNavigator<String> by navigator {
    /**
     * The private primary constructor keeps the wrapped navigator reachable for handleCanceled.
     * This public constructor fixes the result's nav type to DestinationsStringNavType.
     */
    constructor(navController: NavController, resultOrigin: KClass<out TypedDestinationSpec<*>>) :
        this(ResultBackNavigatorImpl(navController, resultOrigin, DestinationsStringNavType))

    /** handleCanceled() */
    fun handleCanceled(changed: Int, composer: Composer) = composer.compose { navigator.handleCanceled() }
}
