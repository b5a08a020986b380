package app.ui

import androidx.compose.runtime.MutableState

/* Bridge: MutableState's value under the accessor names the lowered code in package app.ui calls. */

fun <T> MutableState<T>.getValue(): T = value

fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}

fun androidx.compose.ui.focus.FocusState.isFocused(): Boolean = isFocused

