package app.kiosk;

import U.Z_2;

import android.content.Context;
import android.view.View;

import app.ui3.ScreenUtilsKt;
import kiosk.ui.KioskUiModel;

import y4.B_2;

/**
 * Variant 0 starts KioskLoadCoroutine on the scope held in first. Variant 1 checks two text fields
 * and then runs callback.
 */
public final class AnnounceLambda implements M4.a_2 {

	public final int variant;
	public final Object first;
	public final Object second;
	public final M4.a_2 callback;

	public final Object fourth;

	public final Object fifth;

	public final Object third;

	public final Object sixth;

	public AnnounceLambda(f6.x_2 scope, KioskUiModel uiModel, M4.n_2 loader, M4.a_2 onLoaded, Z_2 firstState, Z_2 secondState, Z_2 thirdState) {
		this.variant = 0;
		this.first = scope;
		this.second = uiModel;
		this.third = loader;
		this.callback = onLoaded;
		this.fourth = firstState;
		this.fifth = secondState;
		this.sixth = thirdState;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				Z_2 secondState = (Z_2) this.fifth;
				Z_2 thirdState = (Z_2) this.sixth;
				KioskUiModel uiModel = (KioskUiModel) this.second;
				M4.n_2 loader = (M4.n_2) this.third;
				M4.a_2 onLoaded = this.callback;
				Z_2 firstState = (Z_2) this.fourth;
				KioskLoadCoroutine loadCoroutine = new KioskLoadCoroutine(uiModel, loader, onLoaded, firstState, secondState, thirdState, null);
				f6.z_2.v((f6.x_2) this.first, null, loadCoroutine, 3);
				return B_2.a;
			default:
				String firstText = (String) this.first;
				View view = (View) this.third;
				Context context = (Context) this.fourth;
				// Focus and announce the first empty field before running the action
				if (firstText.length() == 0) {
					m0.o.b((m0.o) this.second);
					view.announceForAccessibility(ScreenUtilsKt.formatTitle(context, 2131820859));
				} else if (((String) this.fifth).length() == 0) {
					m0.o.b((m0.o) this.sixth);
					view.announceForAccessibility(ScreenUtilsKt.formatTitle(context, 2131820850));
				}
				// callback runs in every case, even when a field is empty. The checks only move
				// focus and announce.
				this.callback.invoke();
				return B_2.a;
		}
	}

	/**
	 * Variant 1 fills the slots differently from variant 0: third holds the View and fourth the
	 * Context.
	 */
	public AnnounceLambda(String firstText, m0.o firstFocus, View view, Context context, String secondText, m0.o secondFocus, M4.a_2 action) {
		this.variant = 1;
		this.first = firstText;
		this.second = firstFocus;
		this.third = view;
		this.fourth = context;
		this.fifth = secondText;
		this.sixth = secondFocus;
		this.callback = action;
	}
}
