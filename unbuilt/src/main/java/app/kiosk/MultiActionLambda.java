/*
 * Calls one of six composables, picked by variant: 0 calls KioskScreen, 1 RequestForm, 2
 * FilterSelector, 3 KioskDetailScreen, 4 searchBar, and any other value kioskScreen. Each branch
 * casts the four Object slots to that composable's parameter types, then calls it with the
 * composer and an updated changed mask. The typed constructors fix the variant, 2 for the filter
 * selector and 3 for the detail screen. The generic constructor takes the variant as an argument,
 * so its caller must fill the slots in the order the chosen branch reads them.
 */
package app.kiosk;

import java.util.List;

import app.kiosk2.KiosksDetailViewModel;
import app.request.RequestScreens;
import app.screens.KioskScreensKt;
import app.ui3.ScreenUtilsKt;
import app.util.AppUtils;
import kiosk.ui.KioskUiModel;
import kiosk.ui.KioskViewModel;
import fenvivio.domain.model.FilterOption;

import y4.Units;

public final class MultiActionLambda implements M4.n_2 {

	public final int variant;
	/**
	 * Slot types by variant, in first, second, third, fourth order: 0 navigator, KioskViewModel,
	 * List, FilterOption; 1 String, String, M4.k_2, Function0; 2 Modifier, FilterOption[], M4.k_2,
	 * FilterOption; 3 navigator, KioskUiModel, String, KiosksDetailViewModel; 4 String, M4.k_2,
	 * h0.Modifiers, Function0; default navigator, KioskViewModel, List, List.
	 */
	public final Object first;
	public final Object second;
	public final Object fourth;
	public final Object third;

	/**
	 * Sets variant 2; options go to second and onSelect to third, matching the casts in case 2.
	 */
	public MultiActionLambda(androidx.compose.ui.Modifier modifier, FilterOption[] options, FilterOption selected, M4.k_2 onSelect, int changed) {
		this.variant = 2;
		this.first = modifier;
		this.second = options;
		this.fourth = selected;
		this.third = onSelect;
	}

	@Override
	public final Object invoke(Object composerArg, Object flags) {
		com.ramcosta.composedestinations.navigation.DestinationsNavigator navTarget;
		switch (this.variant) {
			case 0:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
				// Cases 0, 1, 3 and default pass the fixed mask 1 rather than a captured value.
				int updatedChanged = U.ComposeRuntime.updateChangedFlags(1);
				navTarget = (com.ramcosta.composedestinations.navigation.DestinationsNavigator) this.first;
				List items = (List) this.third;
				FilterOption filter = (FilterOption) this.fourth;
				ScreenUtilsKt.KioskScreen(navTarget, (KioskViewModel) this.second, items, filter, composer, updatedChanged);
				return B_2.a;
			case 1:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
				int updatedChanged2 = U.ComposeRuntime.updateChangedFlags(1);
				String text = (String) this.first;
				M4.k_2 onChange = (M4.k_2) this.third;
				kotlin.jvm.functions.Function0 onSubmit = (kotlin.jvm.functions.Function0) this.fourth;
				RequestScreens.RequestForm(text, (String) this.second, onChange, onSubmit, composer2, updatedChanged2);
				return B_2.a;
			case 2:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
				// Cases 2 and 4 pass fixed masks other than 1 to U.ComposeRuntime.updateChangedFlags: 3079 here and 3121 in
				// case 4.
				int updatedChanged3 = U.ComposeRuntime.updateChangedFlags(3079);
				FilterOption selected = (FilterOption) this.fourth;
				M4.k_2 onSelect = (M4.k_2) this.third;
				KioskScreensKt.FilterSelector((androidx.compose.ui.Modifier) this.first, (FilterOption[]) this.second, selected, onSelect, composer3, updatedChanged3);
				return B_2.a;
			case 3:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
				int updatedChanged4 = U.ComposeRuntime.updateChangedFlags(1);
				KioskUiModel uiModel = (KioskUiModel) this.second;
				String id = (String) this.third;
				navTarget = (com.ramcosta.composedestinations.navigation.DestinationsNavigator) this.first;
				KioskScreensKt.KioskDetailScreen(uiModel, id, (KiosksDetailViewModel) this.fourth, navTarget, composer4, updatedChanged4);
				return B_2.a;
			case 4:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
				int updatedChanged5 = U.ComposeRuntime.updateChangedFlags(3121);
				h0.Modifiers searchModifier = (h0.Modifiers) this.third;
				kotlin.jvm.functions.Function0 onSearch = (kotlin.jvm.functions.Function0) this.fourth;
				AppUtils.searchBar((String) this.first, (M4.k_2) this.second, searchModifier, onSearch, composer5, updatedChanged5);
				return B_2.a;
			default:
				((Integer) flags).intValue();
				androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composerArg;
				int updatedChanged6 = U.ComposeRuntime.updateChangedFlags(1);
				navTarget = (com.ramcosta.composedestinations.navigation.DestinationsNavigator) this.first;
				List list2 = (List) this.third;
				List list3 = (List) this.fourth;
				AppUtils.kioskScreen(navTarget, (KioskViewModel) this.second, list2, list3, composer6, updatedChanged6);
				return B_2.a;
		}
	}

	/**
	 * Generic form: the caller picks the variant, and a slot filled in the wrong order shows up as
	 * a ClassCastException inside invoke.
	 */
	public MultiActionLambda(Object first, Object second, Object third, Object fourth, int changed, int variant) {
		this.variant = variant;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	public MultiActionLambda(KioskUiModel uiModel, String id, KiosksDetailViewModel detailViewModel, com.ramcosta.composedestinations.navigation.DestinationsNavigator navTarget, int changed) {
		// Sets variant 3 and stores the navigator in first, matching the casts in case 3.
		this.variant = 3;
		this.second = uiModel;
		this.third = id;
		this.fourth = detailViewModel;
		this.first = navTarget;
	}
}
