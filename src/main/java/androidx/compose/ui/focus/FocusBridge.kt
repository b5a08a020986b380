package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/* Bridge: compose-ui's focusRequester modifier under its R8 name (class a_2 of this package), and requestFocus for Java callers. */

object a_2 {
    @JvmStatic
    fun a(modifier: Modifier, focusRequester: FocusRequester): Modifier = modifier.focusRequester(focusRequester)

    /** FocusRequester.requestFocus() (FocusRequester.b in the lowered code) */
    @JvmStatic
    fun b(focusRequester: FocusRequester) = focusRequester.requestFocus()
}
