/*
 * Passes the caller's intent straight to the launcher and wraps whatever comes back, unchanged, in
 * an ActivityResult.
 */
package result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Contract that starts an activity and returns its result.
 */
public final class StartActivityForResultContract extends ActivityResultContract<Intent, ActivityResult> {

    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code and intent are not checked here, so callers must inspect both
        // themselves.
        return new ActivityResult(resultCode, intent);
    }

    /**
     * Has no members beyond its constructors, and the marker constructor only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
