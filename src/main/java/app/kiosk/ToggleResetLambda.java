/*
 * Writes a boolean into the captured MutableState when invoked: variant 5 writes true, and every
 * other variant writes false. Variants 0 to 3, 8 and 10 go through KioskScreensKt.setBooleanState,
 * and the rest call setValue directly.
 */
package app.kiosk;

import androidx.compose.runtime.MutableState;

import app.screens.KioskScreensKt;

import y4.Units;

public final class ToggleResetLambda implements kotlin.jvm.functions.Function0<Object> {

	public final int variant;
	public final MutableState state;

	public ToggleResetLambda(MutableState state, int variant) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 1:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 2:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 3:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 4:
				this.state.setValue(Boolean.FALSE);
				break;
			case 5:
				// The only branch that writes true; for example, variant 5 turns the state on
				// while its neighbours turn it off.
				this.state.setValue(Boolean.TRUE);
				break;
			case 6:
				this.state.setValue(Boolean.FALSE);
				break;
			case 7:
				this.state.setValue(Boolean.FALSE);
				break;
			case 8:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 9:
				this.state.setValue(Boolean.FALSE);
				break;
			case 10:
				KioskScreensKt.setBooleanState(this.state, false);
				break;
			case 11:
				this.state.setValue(Boolean.FALSE);
				break;
			default:
				this.state.setValue(Boolean.FALSE);
				break;
		}
		return Units.unit;
	}
}
