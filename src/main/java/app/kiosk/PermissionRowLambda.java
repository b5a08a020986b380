/*
 * Composable content for the dismiss button of a permission dialog. It remembers one
 * ToggleResetLambda over the captured state and passes it, with
 * PermissionDialogButtons.dismissContent, to TextButton. Variant 0 remembers ToggleResetLambda
 * variant 1, variant 1 remembers variant 3, and any other value remembers variant 10. All three of
 * those set the state to false through KioskScreensKt.setBooleanState.
 */
package app.kiosk;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.kiosk2.PermissionDialogButtons;

import y4.Units;

public final class PermissionRowLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final int variant;
	public final MutableState state;

	public PermissionRowLambda(MutableState state, int variant) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke(Object composerArg, Object flags) {
		switch (this.variant) {
			case 0:
				Composer composer = (Composer) composerArg;
				// The body runs unless flags & 3 equals 2 and skipping is true; in that case only
				// skipToGroupEnd() is called.
				if ((((Number) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
					// startReplaceGroup and endReplaceGroup must pair on every path through the
					// body, so the remembered slot sits inside a group with a stable key; the skip
					// branch opens no group at all.
					composer.startReplaceGroup(5004770);
					Object remembered = composer.rememberedValue();
					// The lambda is built only when rememberedValue() returns Composer.Empty. state is never compared,
					// so the first stored lambda keeps its holder.
					if (remembered == Composer.Companion.getEmpty()) {
						remembered = new ToggleResetLambda(this.state, 1);
						composer.updateRememberedValue(remembered);
					}
					composer.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered, null, PermissionDialogButtons.dismissContent, composer, 805306374, 510);
					break;
				} else {
					composer.skipToGroupEnd();
					break;
				}
			case 1:
				Composer composer2 = (Composer) composerArg;
				// Same flow as case 0; only the ToggleResetLambda variant differs.
				if ((((Number) flags).intValue() & 3) != 2 || !composer2.getSkipping()) {
					composer2.startReplaceGroup(5004770);
					Object remembered2 = composer2.rememberedValue();
					if (remembered2 == Composer.Companion.getEmpty()) {
						remembered2 = new ToggleResetLambda(this.state, 3);
						composer2.updateRememberedValue(remembered2);
					}
					composer2.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered2, null, PermissionDialogButtons.dismissContent, composer2, 805306374, 510);
					break;
				} else {
					composer2.skipToGroupEnd();
					break;
				}
			default:
				Composer composer3 = (Composer) composerArg;
				// Reached for every variant other than 0 and 1, for example 2 or -1.
				if ((((Number) flags).intValue() & 3) != 2 || !composer3.getSkipping()) {
					composer3.startReplaceGroup(5004770);
					Object remembered3 = composer3.rememberedValue();
					if (remembered3 == Composer.Companion.getEmpty()) {
						remembered3 = new ToggleResetLambda(this.state, 10);
						composer3.updateRememberedValue(remembered3);
					}
					composer3.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered3, null, PermissionDialogButtons.dismissContent, composer3, 805306374, 510);
					break;
				} else {
					composer3.skipToGroupEnd();
					break;
				}
		}
		return Units.unit;
	}
}
