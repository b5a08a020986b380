package navargs

import androidx.navigation.NavType

/* Bridge: androidx.navigation's NavType under its name in package navargs. */

typealias BundleAdapter = NavType<Any?>
