package menuitems

/** A row of the profile menu: its title and the route it opens ("closeSession" asks to end the session). */
data class MenuItem(val titleRes: Int, val route: String)
