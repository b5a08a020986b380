/*
 * Static helpers that each wrap one platform call: building a biometric crypto object from an
 * operation handle and reading the handle back, setting a scroll view's frame content velocity,
 * and toggling stylus handwriting on an editor.
 */
package input;

import android.hardware.biometrics.BiometricPrompt;
import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

public abstract class InputApi {
    public static BiometricPrompt.CryptoObject createCryptoObject(long operationHandle) {
        return new BiometricPrompt.CryptoObject(operationHandle);
    }

    public static long getCryptoOperationHandle(BiometricPrompt.CryptoObject cryptoObject) {
        return cryptoObject.getOperationHandle();
    }

    public static void setContentVelocity(NestedScrollView nestedScrollView, float velocity) {

        // If the velocity call cannot be linked at runtime, the LinkageError is swallowed and no
        // velocity is set.
        try {
            nestedScrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError unused) {
        }
    }

    public static void setStylusHandwriting(EditorInfo editorInfo, boolean enabled) {
        editorInfo.setStylusHandwritingEnabled(enabled);
    }
}
