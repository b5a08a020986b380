/*
 * Copies values from two sources into one Compose MutableState: LiveData observer callbacks and
 * window inset dispatches, which store the IME visibility Boolean. Both sources write the same
 * state, so the most recent callback decides its value.
 */
package app.biometric

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer

public class ValueForwarder(
  public val state: MutableState<Any?>,
) : OnApplyWindowInsetsListener,
    Observer<Any?> {
  public override fun onChanged(value: Any?) {
    state.value = `value`
  }

  // Publishes whether the soft keyboard is currently visible.
  public override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat):
      WindowInsetsCompat {
    val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
    state.value = isImeVisible
    // Returns the insets unconsumed so that child views still receive them.
    return insets
  }
}
