package navigation

import app.navigation.KioskListDirections
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import kiosk.ui.NavigateToDetail

/** Bridge: the screens' navigator is compose-destinations' DestinationsNavigator. */
typealias Navigator = DestinationsNavigator

/** Goes where a screen event leads: a kiosk's detail, or a direction that leaves the list (the login after a logout). */
fun DestinationsNavigator.navigate(event: Any) {
    when (event) {
        is NavigateToDetail -> navigate(KioskListDirections.toDetail(event.kiosk, event.kioskKey))
        is Direction -> navigate(event) { popUpTo(Direction("home")) { inclusive = true } }
    }
}
