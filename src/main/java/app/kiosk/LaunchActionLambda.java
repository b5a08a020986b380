/*
 * Starts a coroutine when the callback fires rather than when it is built. Each invoke copies the
 * captured handlers, UI model and state into a fresh KioskSelectCoroutine, so repeated clicks
 * start independent coroutines on the same scope.
 */
package app.kiosk;

import androidx.compose.runtime.MutableState;

import kiosk.ui.KioskUiModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts KioskSelectCoroutine on scope (variant 0). The other variant's coroutine
 * (KioskActionCoroutine) is not part of the app.
 */
public final class LaunchActionLambda implements Function0<Object> {

	public final CoroutineScope scope;
	public final Function2 firstHandler;
	public final KioskUiModel uiModel;
	public final Function2 secondHandler;
	public final MutableState state;
	public final int variant;

	public LaunchActionLambda(CoroutineScope scope, Function2 firstHandler, KioskUiModel uiModel, Function2 secondHandler, MutableState state, int variant) {
		this.variant = variant;
		this.scope = scope;
		this.firstHandler = firstHandler;
		this.uiModel = uiModel;
		this.secondHandler = secondHandler;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		// Any variant other than 0 matches no case and just returns Unit.
		switch (this.variant) {
			case 0:
				Function2 second = this.secondHandler;
				MutableState currentState = this.state;
				CoroutineScope currentScope = this.scope;
				Function2 first = this.firstHandler;
				KioskUiModel model = this.uiModel;
				KioskSelectCoroutine selectCoroutine = new KioskSelectCoroutine(first, model, second, currentState, null);
				// EmptyCoroutineContext adds nothing to the scope's context, and DEFAULT schedules
				// the coroutine at once; the returned Job is discarded, so only the scope can
				// cancel it.
				BuildersKt.launch(currentScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, selectCoroutine);
				break;
		}
		return Unit.INSTANCE;
	}
}
