package V2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/* Bridge: compose-destinations' navigator under its R8 name in package V2. */

typealias b_2 = DestinationsNavigator
