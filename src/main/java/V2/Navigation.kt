package V2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import navigation.navigate

/* Bridge: compose-destinations' navigator for the lowered code in package V2. */



/** navigate(direction) { options }: the options lambda is given the navigation options builder. */
fun DestinationsNavigator.navigateWithOptions(direction: Direction, options: (Any?) -> Any?) = navigate(direction, options)

/** navigate(direction) */
fun DestinationsNavigator.navigateTo(direction: Direction) = navigate(direction)
