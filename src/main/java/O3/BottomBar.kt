package O3

import app.nav.screens.NavDestination
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import es.valrelor.kioscos.R

/* The navigation shell's bottom bar for the lowered code in package O3. */

/** A bottom-bar item: its [destination], icon and label. */
class BottomBarItem(@JvmField val destination: TypedDestinationSpec<*>, @JvmField val icon: Int, @JvmField val label: Int) {
    companion object {
        /** The shell's screens: the kiosks, the profile and assistance. */
        @JvmField
        val items = listOf(
            BottomBarItem(NavDestination.Home, R.drawable.ic_nav_home, R.string.navigation_home),
            BottomBarItem(NavDestination.MyProfileScreenDestination, R.drawable.ic_nav_profile, R.string.navigation_profile),
            BottomBarItem(NavDestination.AssistanceScreenDestination, R.drawable.ic_nav_assistance, R.string.navigation_assistance),
        )
    }
}
