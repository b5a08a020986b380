/*
 * Reruns DarkThemeSupport.DarkThemeWrapper with the dark-theme flag and content it captured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import theme.DarkThemeSupport

/** Restart lambda of DarkThemeSupport.DarkThemeWrapper: reruns it with the same arguments. */
class RecomposeCallback(
    val darkTheme: Boolean,
    val content: (Composer, Int) -> Unit,
    val changed: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // OR-ing 1 into changed sets the lowest flag bit before updateChangedFlags, which makes
        // the rerun recompose rather than skip.
        DarkThemeSupport.DarkThemeWrapper(darkTheme, content, composer, updateChangedFlags(changed or 1))
    }
}
