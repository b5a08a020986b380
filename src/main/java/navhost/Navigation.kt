package navhost

/* Bridge: androidx.navigation's NavHostController under a readable made-up name in package navhost. */

typealias NavHostController = androidx.navigation.NavHostController
