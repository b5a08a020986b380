package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/* Bridge: compose-ui's focusRequester modifier for the lowered code (class FocusRequesterModifiers of this package), and requestFocus for Java callers. */

object FocusRequesterModifiers {
    @JvmStatic
    fun focusRequester(modifier: Modifier, focusRequester: FocusRequester): Modifier = modifier.focusRequester(focusRequester)

    /** FocusRequester.requestFocus() */
    @JvmStatic
    fun requestFocus(focusRequester: FocusRequester) = focusRequester.requestFocus()
}
