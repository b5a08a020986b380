/*
 * Holds two unrelated callbacks in one Function0, and the constructor that runs decides which one.
 * The scope constructor sets variant 0, and invoke then launches a KioskLoadCoroutine on that
 * scope. The text-and-focus constructor sets variant 1, and invoke checks two strings, moves focus
 * to the first empty one with a spoken announcement, then calls the action. The Object fields are
 * shared slots whose types differ by variant, so invoke's casts only hold for the variant the
 * constructor set.
 */
package app.kiosk;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import android.content.Context;
import android.view.View;

import kiosk.ui.KioskUiModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class AnnounceLambda implements Function0<Object> {

	public final int variant;
	/**
	 * Slot types by variant: first is the scope or firstText, second the UI model or firstFocus,
	 * third the loader or view, fourth firstState or context, fifth secondState or secondText,
	 * sixth thirdState or secondFocus.
	 */
	public final Object first;
	public final Object second;
	public final Function0 callback;

	public final Object fourth;

	public final Object fifth;

	public final Object third;

	public final Object sixth;

	public AnnounceLambda(CoroutineScope scope, KioskUiModel uiModel, Function2 loader, Function0 onLoaded, MutableState firstState, MutableState secondState, MutableState thirdState) {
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
				MutableState secondState = (MutableState) this.fifth;
				MutableState thirdState = (MutableState) this.sixth;
				KioskUiModel uiModel = (KioskUiModel) this.second;
				Function2 loader = (Function2) this.third;
				Function0 onLoaded = this.callback;
				MutableState firstState = (MutableState) this.fourth;
				KioskLoadCoroutine loadCoroutine = new KioskLoadCoroutine(uiModel, loader, onLoaded, firstState, secondState, thirdState, null);
				// The Job returned by launch is dropped, so this coroutine stops only when the
				// scope itself is cancelled.
				BuildersKt.launch((CoroutineScope) this.first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadCoroutine);
				return Unit.INSTANCE;
			default:
				String firstText = (String) this.first;
				View view = (View) this.third;
				Context context = (Context) this.fourth;
				// Focus and announce the first empty field before running the action
				if (firstText.length() == 0) {
					androidx.compose.ui.focus.FocusRequesterModifiers.requestFocus((FocusRequester) this.second);
					view.announceForAccessibility(context.getString(2131820859));
				} else if (((String) this.fifth).length() == 0) {
					androidx.compose.ui.focus.FocusRequesterModifiers.requestFocus((FocusRequester) this.sixth);
					view.announceForAccessibility(context.getString(2131820850));
				}
				// Runs after the check whether or not a field was empty.
				this.callback.invoke();
				return Unit.INSTANCE;
		}
	}

	public AnnounceLambda(String firstText, FocusRequester firstFocus, View view, Context context, String secondText, FocusRequester secondFocus, Function0 action) {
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
