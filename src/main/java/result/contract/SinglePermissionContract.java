/*
 * Requests one permission by reusing the multiple-permission intent with a one-element array, and
 * answers with a single Boolean.
 */
package result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contract for requesting a single permission.
 */
public final class SinglePermissionContract extends ActivityResultContract<String, Boolean> {

    @Override
    public Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return MultiplePermissionsContract.Companion.createIntent(new String[]{input});
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // A permission that is already granted gives true without launching. Null makes the
        // launcher start the request.
        if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED)
            return new SynchronousResult(true);
        return null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // A cancelled result or a missing intent counts as not granted.
        if (intent == null || !(resultCode == Activity.RESULT_OK)) return false;

        int[] permissions = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // Returns true if any grant code is GRANTED, which for the one-element request is that
        // permission's code. A missing array gives false.
        if (permissions != null) {
            for (int result : permissions) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
