package app.kiosk;

import androidx.lifecycle.V_2;

import kiosk.ui.KioskRefreshCoroutine;
import kiosk.ui.KioskViewModel;

import y4.B_2;

public final class StateActionLambda implements M4.a_2 {

	public final int variant;
	public final KioskViewModel viewModel;

	public StateActionLambda(KioskViewModel viewModel, int variant) {
		this.variant = variant;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke() {
		// Variant 0 and unknown values retry, 1 and 5 reload, 2 dismisses the error, and 3 and 4
		// refresh.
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
				// Loading is cleared before the refresh coroutine is launched on V_2.h(model).
				model.setLoading(false);
				f6.z_2.v(V_2.h(model), null, new KioskRefreshCoroutine(model, null), 3);
				break;
			case 4:
				KioskViewModel model2 = this.viewModel;
				model2.setLoading(false);
				f6.z_2.v(V_2.h(model2), null, new KioskRefreshCoroutine(model2, null), 3);
				break;
			case 5:
				this.viewModel.reload();
				break;
			default:
				this.viewModel.retry();
				break;
		}
		return B_2.a;
	}
}
