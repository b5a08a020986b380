package app.kiosk;

import U.Z_2;

import app.kiosk2.DetailPermissionContent;
import app.kiosk3.ListPermissionContent;

import y4.B_2;

/**
 * variant picks the dismiss content and the ToggleResetLambda variant: 0 uses 1, 1 uses 3 and any
 * other value uses 10. All three set state to false.
 */
public final class PermissionRowLambda implements M4.n_2 {

	public final int variant;
	public final Z_2 state;

	public PermissionRowLambda(Z_2 state, int variant) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke(Object composerArg, Object flags) {
		switch (this.variant) {
			case 0:
				U.l_2 composer = (U.l_2) composerArg;
				// The body runs unless flags & 3 equals 2 and B() returns true; in that case only
				// R() is called.
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer).B()) {
					((U.p_2) composer).X(5004770);
					Object remembered = ((U.p_2) composer).L();
					// The lambda is built only when L() returns U.k_2.a. state is never compared,
					// so the first stored lambda keeps its holder.
					if (remembered == U.k_2.a) {
						remembered = new ToggleResetLambda(this.state, 1);
						((U.p_2) composer).i0(remembered);
					}
					((U.p_2) composer).p(false);
					F6.l_2.k((M4.a_2) remembered, null, PermissionContent.dismissContent, composer, 805306374, 510);
					break;
				} else {
					((U.p_2) composer).R();
					break;
				}
			case 1:
				U.l_2 composer2 = (U.l_2) composerArg;
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer2).B()) {
					((U.p_2) composer2).X(5004770);
					Object remembered2 = ((U.p_2) composer2).L();
					if (remembered2 == U.k_2.a) {
						remembered2 = new ToggleResetLambda(this.state, 3);
						((U.p_2) composer2).i0(remembered2);
					}
					((U.p_2) composer2).p(false);
					F6.l_2.k((M4.a_2) remembered2, null, DetailPermissionContent.dismissContent, composer2, 805306374, 510);
					break;
				} else {
					((U.p_2) composer2).R();
					break;
				}
			default:
				U.l_2 composer3 = (U.l_2) composerArg;
				if ((((Number) flags).intValue() & 3) != 2 || !((U.p_2) composer3).B()) {
					((U.p_2) composer3).X(5004770);
					Object remembered3 = ((U.p_2) composer3).L();
					if (remembered3 == U.k_2.a) {
						remembered3 = new ToggleResetLambda(this.state, 10);
						((U.p_2) composer3).i0(remembered3);
					}
					((U.p_2) composer3).p(false);
					F6.l_2.k((M4.a_2) remembered3, null, ListPermissionContent.dismissContent, composer3, 805306374, 510);
					break;
				} else {
					((U.p_2) composer3).R();
					break;
				}
		}
		return B_2.a;
	}
}
