package callbacks

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** A screen's back action (kind 4): the navigator goes up. */
class HandlerAction(val handler: DestinationsNavigator, val kind: Int) : () -> Unit {
    override fun invoke() {
        handler.navigateUp()
    }
}
