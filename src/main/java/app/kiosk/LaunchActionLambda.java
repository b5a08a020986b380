package app.kiosk;

import U.Z_2;

import app.kiosk3.KioskActionCoroutine;
import kiosk.ui.KioskUiModel;

import y4.B_2;

/**
 * Starts one of two coroutines on scope. Variant 0 starts KioskSelectCoroutine; any other value
 * starts KioskActionCoroutine.
 */
public final class LaunchActionLambda implements M4.a_2 {

	public final f6.x_2 scope;
	public final M4.n_2 firstHandler;
	public final KioskUiModel uiModel;
	public final M4.n_2 secondHandler;
	public final Z_2 state;
	public final int variant;

	public LaunchActionLambda(f6.x_2 scope, M4.n_2 firstHandler, KioskUiModel uiModel, M4.n_2 secondHandler, Z_2 state, int variant) {
		this.variant = variant;
		this.scope = scope;
		this.firstHandler = firstHandler;
		this.uiModel = uiModel;
		this.secondHandler = secondHandler;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				M4.n_2 second = this.secondHandler;
				Z_2 currentState = this.state;
				f6.x_2 currentScope = this.scope;
				M4.n_2 first = this.firstHandler;
				KioskUiModel model = this.uiModel;
				KioskSelectCoroutine selectCoroutine = new KioskSelectCoroutine(first, model, second, currentState, null);
				// Both branches hand the same captured values to f6.z_2.v. Only the coroutine
				// class differs.
				f6.z_2.v(currentScope, null, selectCoroutine, 3);
				break;
			default:
				M4.n_2 second2 = this.secondHandler;
				Z_2 currentState2 = this.state;
				f6.x_2 currentScope2 = this.scope;
				M4.n_2 first2 = this.firstHandler;
				KioskUiModel model2 = this.uiModel;
				KioskActionCoroutine actionCoroutine = new KioskActionCoroutine(first2, model2, second2, currentState2, null);
				f6.z_2.v(currentScope2, null, actionCoroutine, 3);
				break;
		}
		return B_2.a;
	}
}
