package navigation

import androidx.navigation.navOptions
import app.kiosk.DispatchLambda
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import core.data.dao.QueryDispatcher
import kiosk.ui.NavigateToDetail

/* Bridge: the screens' navigator is compose-destinations' DestinationsNavigator. */

/** navigate(direction) { options }: the options lambda is given the navigation options builder. */
fun DestinationsNavigator.navigate(direction: Direction, options: (Any?) -> Any?) = navigate(direction) { options(this) }

/** Goes where a screen event leads: a kiosk's detail, or a direction that leaves the list (the login after a logout). */
fun DestinationsNavigator.navigate(event: Any) {
    when (event) {
        is NavigateToDetail -> DispatchLambda(this, 11)(event)
        is Direction -> navigate(event, navOptions { QueryDispatcher(11)(this) })
    }
}
