/*
 * Composable content for the request button of a permission dialog. It remembers a
 * PermissionRequestLambda built from the captured context, launcher and three MutableState
 * holders, and hands it with PermissionDialogButtons.requestContent to TextButton. The remembered
 * lambda is rebuilt when the context or launcher instance changes, so a click goes to the current
 * launcher. The state holders are captured once per rebuild. The branches differ only in the
 * variant number given to PermissionRequestLambda, whose own branches all do the same work.
 */
package app.kiosk;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import android.content.Context;

import app.kiosk2.PermissionDialogButtons;

import y4.Units;

/**
 * variant picks the branch (0, 1 or any other value); each uses PermissionDialogButtons. The request
 * lambda gets the same variant number.
 */
public final class PermissionScreenLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final int variant;
	public final Context context;
	public final MutableState showDialog;

	public final MutableState permanentlyDenied;

	public final MutableState permissions;

	public final ActivityResultLauncher launcher;

	public PermissionScreenLambda(Context context, ActivityResultLauncher launcher, MutableState showDialog, MutableState permanentlyDenied, MutableState permissions, int variant) {
		this.variant = variant;
		this.context = context;
		this.launcher = launcher;
		this.showDialog = showDialog;
		this.permanentlyDenied = permanentlyDenied;
		this.permissions = permissions;
	}

	@Override
	public final Object invoke(Object composerArg, Object flags) {
		// The cast comes before the switch, so an argument that is not a Composer fails for every
		// variant.
		Composer composer = (Composer) composerArg;
		switch (this.variant) {
			case 0:
				// The body runs unless the low two bits of flags equal 2 and skipping is true;
				// otherwise only skipToGroupEnd() is called. For example, flags 6 gives 6 & 3 == 2.
				if ((((Number) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
					composer.startReplaceGroup(-1224400529);
					Context currentContext = this.context;
					ActivityResultLauncher currentLauncher = this.launcher;
					// Bitwise | instead of || makes both changedInstance calls run on every pass;
					// each call reads and updates its own slot, and skipping the second would
					// shift the slots that follow.
					boolean inputsChanged = composer.changedInstance(currentContext) | composer.changedInstance(currentLauncher);
					Object remembered = composer.rememberedValue();
					// A new lambda is built when either instance changed or nothing is stored yet;
					// new state holders alone keep the old lambda with the old holders.
					if (inputsChanged || remembered == Composer.Companion.getEmpty()) {
						remembered = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 0);
						composer.updateRememberedValue(remembered);
					}
					composer.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered, null, PermissionDialogButtons.requestContent, composer, 805306368, 510);
					break;
				} else {
					composer.skipToGroupEnd();
					break;
				}
			case 1:
				if ((((Number) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
					composer.startReplaceGroup(-1224400529);
					Context currentContext2 = this.context;
					ActivityResultLauncher currentLauncher2 = this.launcher;
					boolean inputsChanged2 = composer.changedInstance(currentContext2) | composer.changedInstance(currentLauncher2);
					Object remembered2 = composer.rememberedValue();
					if (inputsChanged2 || remembered2 == Composer.Companion.getEmpty()) {
						remembered2 = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 1);
						composer.updateRememberedValue(remembered2);
					}
					composer.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered2, null, PermissionDialogButtons.requestContent, composer, 805306368, 510);
					break;
				} else {
					composer.skipToGroupEnd();
					break;
				}
			default:
				if ((((Number) flags).intValue() & 3) != 2 || !composer.getSkipping()) {
					composer.startReplaceGroup(-1224400529);
					Context currentContext3 = this.context;
					ActivityResultLauncher currentLauncher3 = this.launcher;
					boolean inputsChanged3 = composer.changedInstance(currentContext3) | composer.changedInstance(currentLauncher3);
					Object remembered3 = composer.rememberedValue();
					if (inputsChanged3 || remembered3 == Composer.Companion.getEmpty()) {
						// This branch always passes 2, not this.variant; for example, variant 7
						// builds a request lambda with variant 2, whose default branch does the
						// same work.
						remembered3 = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 2);
						composer.updateRememberedValue(remembered3);
					}
					composer.endReplaceGroup();
					F6.AssistanceScreens.TextButton((kotlin.jvm.functions.Function0) remembered3, null, PermissionDialogButtons.requestContent, composer, 805306368, 510);
					break;
				} else {
					composer.skipToGroupEnd();
					break;
				}
		}
		return Units.unit;
	}
}
