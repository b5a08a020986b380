package app.kiosk;

import U.Z_2;

import android.content.Context;

import app.kiosk2.DetailPermissionContent;
import app.kiosk3.ListPermissionContent;

import y4.B_2;

/**
 * variant picks the content: 0 uses PermissionContent, 1 uses DetailPermissionContent and any
 * other value uses ListPermissionContent. The request lambda gets the same variant number.
 */
public final class PermissionScreenLambda implements M4.n_2 {

	public final int variant;
	public final Context context;
	public final Z_2 showDialog;

	public final Z_2 permanentlyDenied;

	public final Z_2 permissions;

	public final e.c_2 launcher;

	public PermissionScreenLambda(Context context, e.c_2 launcher, Z_2 showDialog, Z_2 permanentlyDenied, Z_2 permissions, int variant) {
		this.variant = variant;
		this.context = context;
		this.launcher = launcher;
		this.showDialog = showDialog;
		this.permanentlyDenied = permanentlyDenied;
		this.permissions = permissions;
	}

	@Override
	public final Object invoke(Object composerArg, Object flags) {
		U.l_2 composer = (U.l_2) composerArg;
		switch (this.variant) {
			case 0:
				// The body runs unless the low two bits of flags equal 2 and B() returns true;
				// otherwise only R() is called. For example, flags 6 gives 6 & 3 == 2.
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer).B()) {
					((U.p_2) composer).X(-1224400529);
					Context currentContext = this.context;
					e.c_2 currentLauncher = this.launcher;
					// The non-short-circuit | calls i() for both context and launcher, even when
					// the first already reports a change.
					boolean inputsChanged = ((U.p_2) composer).i(currentContext) | ((U.p_2) composer).i(currentLauncher);
					Object remembered = ((U.p_2) composer).L();
					if (inputsChanged || remembered == U.k_2.a) {
						// Only context and launcher are compared. A different showDialog,
						// permanentlyDenied or permissions holder does not rebuild the stored
						// lambda.
						remembered = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 0);
						((U.p_2) composer).i0(remembered);
					}
					((U.p_2) composer).p(false);
					F6.l_2.k((M4.a_2) remembered, null, PermissionContent.requestContent, composer, 805306368, 510);
					break;
				} else {
					((U.p_2) composer).R();
					break;
				}
			case 1:
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer).B()) {
					((U.p_2) composer).X(-1224400529);
					Context currentContext2 = this.context;
					e.c_2 currentLauncher2 = this.launcher;
					boolean inputsChanged2 = ((U.p_2) composer).i(currentContext2) | ((U.p_2) composer).i(currentLauncher2);
					Object remembered2 = ((U.p_2) composer).L();
					if (inputsChanged2 || remembered2 == U.k_2.a) {
						remembered2 = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 1);
						((U.p_2) composer).i0(remembered2);
					}
					((U.p_2) composer).p(false);
					F6.l_2.k((M4.a_2) remembered2, null, DetailPermissionContent.requestContent, composer, 805306368, 510);
					break;
				} else {
					((U.p_2) composer).R();
					break;
				}
			default:
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer).B()) {
					((U.p_2) composer).X(-1224400529);
					Context currentContext3 = this.context;
					e.c_2 currentLauncher3 = this.launcher;
					boolean inputsChanged3 = ((U.p_2) composer).i(currentContext3) | ((U.p_2) composer).i(currentLauncher3);
					Object remembered3 = ((U.p_2) composer).L();
					if (inputsChanged3 || remembered3 == U.k_2.a) {
						remembered3 = new PermissionRequestLambda(this.context, this.launcher, this.showDialog, this.permanentlyDenied, this.permissions, 2);
						((U.p_2) composer).i0(remembered3);
					}
					((U.p_2) composer).p(false);
					F6.l_2.k((M4.a_2) remembered3, null, ListPermissionContent.requestContent, composer, 805306368, 510);
					break;
				} else {
					((U.p_2) composer).R();
					break;
				}
		}
		return B_2.a;
	}
}
