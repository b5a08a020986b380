/*
 * Maps a variant number to one call on the captured KioskViewModel. Variant 0 and any unlisted
 * value retry, 1 and 5 reload, and 2 dismisses the error. Variants 3 and 4 clear the loading flag
 * and start a refresh.
 */
package app.kiosk;

import androidx.lifecycle.ViewModelKt;

import kiosk.ui.KioskRefreshCoroutine;
import kiosk.ui.KioskViewModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StateActionLambda implements kotlin.jvm.functions.Function0<Object> {

	public final int variant;
	public final KioskViewModel viewModel;

	public StateActionLambda(KioskViewModel viewModel, int variant) {
		this.variant = variant;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				this.viewModel.retry();
				break;
			case 1:
				this.viewModel.reload();
				break;
			case 2:
				this.viewModel.dismissError();
				break;
			case 3:
				KioskViewModel model = this.viewModel;
				// Loading is set to false before the refresh is launched; the coroutine runs on
				// viewModelScope, so clearing the view model cancels it.
				model.setLoading(false);
				BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KioskRefreshCoroutine(model, null));
				break;
			case 4:
				KioskViewModel model2 = this.viewModel;
				model2.setLoading(false);
				BuildersKt.launch(ViewModelKt.getViewModelScope(model2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KioskRefreshCoroutine(model2, null));
				break;
			case 5:
				this.viewModel.reload();
				break;
			default:
				this.viewModel.retry();
				break;
		}
		return Unit.INSTANCE;
	}
}
