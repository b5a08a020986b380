/*
 * Wraps an input connection so content committed by an input method is routed to the callback's
 * view through ViewCompat.performReceiveContent. commitContent wraps the InputContentInfo,
 * requests read permission when flags has bit value 1 set, and builds a ClipData from the
 * content's description and URI. It sends this as a payload with source 2, using the platform
 * builder on API 31 and above and the compat builder below that. When the view consumes the
 * payload it returns true; otherwise, or when the permission request fails, the call goes to the
 * wrapped connection.
 */
package input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.BuilderCompat;
import androidx.core.view.BuilderCompatImpl;
import androidx.core.view.ViewCompat;

import compat.PlatformContentInfoBuilder;

import holder.DiscoveryListener;

import listener.ContentCallback;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final ContentCallback callback;

    public ContentCommitConnection(InputConnection inputConnection, ContentCallback contentCallback) {
        // Passing false stops setTarget from pointing the wrapper at another connection once a
        // target is set.
        super(inputConnection, false);
        this.callback = contentCallback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        DiscoveryListener discoveryListener;
        if (inputContentInfo == null) {
            discoveryListener = null;
        } else {
            // The InputContentInfo sits two wrappers deep and is read back below as
            // discoveryListener.value.value.
            discoveryListener = new DiscoveryListener(new DiscoveryListener(inputContentInfo, 8), 9);
        }
        Bundle extras;
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((DiscoveryListener) discoveryListener.value).value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // When the permission request fails, the commit goes to the wrapped connection
                // with its original arguments instead of to the view.
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            // The caller's bundle is copied rather than changed, and the InputContentInfo is added
            // under the androidx extra key so the receiver can reach it.
            Bundle bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) ((DiscoveryListener) discoveryListener.value).value);
            extras = bundle2;
        } else {
            // Without the permission flag, the caller's extras pass through as they are.
            extras = bundle;
        }
        ClipData clipData = new ClipData(((InputContentInfo) ((DiscoveryListener) discoveryListener.value).value).getDescription(), new ClipData.Item(((InputContentInfo) ((DiscoveryListener) discoveryListener.value).value).getContentUri()));
        BuilderCompat builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformContentInfoBuilder(clipData, 2);
        } else {
            BuilderCompatImpl builderImpl = new BuilderCompatImpl(0);
            builder = builderImpl;
            builderImpl.mClip = clipData;
            builderImpl.mSource = 2;
        }
        builder.setLinkUri(((InputContentInfo) ((DiscoveryListener) discoveryListener.value).value).getLinkUri());
        builder.setExtras(extras);
        // A null return means the view consumed the whole payload, so the commit is reported as
        // handled.
        if (ViewCompat.performReceiveContent((AppCompatEditText) this.callback.view, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
