package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/* Bridge: compose-ui's focusRequester modifier under its R8 name (class a_2 of this package). */

object a_2 {
    @JvmStatic
    fun a(modifier: Modifier, focusRequester: FocusRequester): Modifier = modifier.focusRequester(focusRequester)
}
