package app.kiosk;

import U.Z_2;

import android.content.Context;

import java.util.List;

import app.permissions.PermissionUtils;

import y4.B_2;

public final class PermissionRequestLambda implements M4.a_2 {

	public final int variant;
	public final Context context;
	public final e.c_2 launcher;
	public final Z_2 showDialog;
	public final Z_2 permanentlyDenied;
	public final Z_2 permissions;

	public PermissionRequestLambda(Context context, e.c_2 launcher, Z_2 showDialog, Z_2 permanentlyDenied, Z_2 permissions, int variant) {
		this.variant = variant;
		this.context = context;
		this.launcher = launcher;
		this.showDialog = showDialog;
		this.permanentlyDenied = permanentlyDenied;
		this.permissions = permissions;
	}

	@Override
	public final Object invoke() {
		// All variants behave the same.
		switch (this.variant) {
			case 0:
				// The dialog is hidden before either path, so it closes whether settings open or
				// the launcher runs.
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					// The permission list is read at click time and copied into a String array. An
					// empty list yields an empty array.
					this.launcher.a(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
			case 1:
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					this.launcher.a(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
			default:
				this.showDialog.setValue(Boolean.FALSE);
				if (((Boolean) this.permanentlyDenied.getValue()).booleanValue()) {
					PermissionUtils.openSettings(this.context);
				} else {
					this.launcher.a(((List) this.permissions.getValue()).toArray(new String[0]));
				}
				break;
		}
		return B_2.a;
	}
}
