/*
 * Handles the confirm action of a permission prompt. It hides the dialog through showDialog, then
 * opens the app settings when permanentlyDenied is true, or otherwise asks the launcher for the
 * current permission list. The three variant branches are identical. The MutableState holders are
 * read at click time, so the latest values set elsewhere are used.
 */
package app.kiosk;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import android.content.Context;

import java.util.List;

import app.permissions.PermissionUtils;

import y4.Units;

public final class PermissionRequestLambda implements kotlin.jvm.functions.Function0<Object> {

	public final int variant;
	public final Context context;
	public final ActivityResultLauncher launcher;
	public final MutableState showDialog;
	public final MutableState permanentlyDenied;
	public final MutableState permissions;

	public PermissionRequestLambda(Context context, ActivityResultLauncher launcher, MutableState showDialog, MutableState permanentlyDenied, MutableState permissions, int variant) {
		this.variant = variant;
		this.context = context;
		this.launcher = launcher;
		this.showDialog = showDialog;
		this.permanentlyDenied = permanentlyDenied;
		this.permissions = permissions;
	}

	@Override
	public final Object invoke() {
		switch (this.variant) {
			case 0:
				// The dialog is hidden first, so it closes on both paths; permanentlyDenied must
				// hold a non-null Boolean or unboxing throws.
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					// The list is copied into a String array; a zero-length seed lets toArray
					// allocate one of the right size, and a non-String element throws
					// ArrayStoreException.
					this.launcher.launch(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
			case 1:
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					this.launcher.launch(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
			default:
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					this.launcher.launch(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
		}
		return Units.unit;
	}
}
