package a2

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavHostController

/* Bridge: androidx.navigation under its R8 names in package a2. */

typealias e_2 = NamedNavArgument
typealias v_2 = NavDeepLink
typealias F_2 = NavHostController
typealias l_2 = NavBackStackEntry
