package app.kiosk;

import app.screens.KioskScreensKt;

import y4.Units;

public final class ScreenContentLambda implements M4.n_2 {

	public final androidx.compose.ui.Modifier modifier;
	public final int changed;
	public final int defaults;

	public ScreenContentLambda(androidx.compose.ui.Modifier modifier, int changed, int defaults) {
		this.modifier = modifier;
		this.changed = changed;
		this.defaults = defaults;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		((Integer) flags).intValue();
		// Bit 0 of the changed mask is always forced on before U.ComposeRuntime.updateChangedFlags. For example, changed 4 is
		// passed as 5.
		int updatedChanged = U.ComposeRuntime.updateChangedFlags(this.changed | 1);
		KioskScreensKt.ScreenContent(this.modifier, (androidx.compose.runtime.Composer) composer, updatedChanged, this.defaults);
		return B_2.a;
	}
}
