/*
 * Calls ScreenUtilsKt.RetryCountdownButton with the captured action and the caller's composer,
 * passing the captured changed mask through U.ComposeRuntime.updateChangedFlags.
 */
package app.kiosk;

import app.ui3.ScreenUtilsKt;

import y4.Units;

public final class RenderLambda implements M4.n_2 {

	public final kotlin.jvm.functions.Function0 action;
	public final int changed;

	public RenderLambda(int changed, kotlin.jvm.functions.Function0 action) {
		this.action = action;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		((Integer) flags).intValue();
		// Bit 0 of changed is always set before U.ComposeRuntime.updateChangedFlags. For example, 2 becomes 3.
		ScreenUtilsKt.RetryCountdownButton(this.action, (androidx.compose.runtime.Composer) composer, U.ComposeRuntime.updateChangedFlags(this.changed | 1));
		return B_2.a;
	}
}
