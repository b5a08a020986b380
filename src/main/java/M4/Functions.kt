package M4

/* Bridge: Kotlin's function types under their R8 names in package M4. */

/** Function0 */
typealias a_2 = () -> Unit
