package O3

import app.nav.screens.NavDestination
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import es.valrelor.kioscos.R

/* The navigation shell's bottom bar under its R8 names in package O3. */

/** A destination of the bar, compared by reference with the current one. */

/** A bottom-bar item: its destination [a], icon and label. */
class c_2(@JvmField val a: TypedDestinationSpec<*>, @JvmField val icon: Int, @JvmField val label: Int) {
    companion object {
        /** The shell's screens: the kiosks, the profile and assistance. */
        @JvmField
        val items = listOf(
            c_2(NavDestination.Home, R.drawable.ic_nav_home, R.string.navigation_home),
            c_2(NavDestination.MyProfileScreenDestination, R.drawable.ic_nav_profile, R.string.navigation_profile),
            c_2(NavDestination.AssistanceScreenDestination, R.drawable.ic_nav_assistance, R.string.navigation_assistance),
        )
    }
}
