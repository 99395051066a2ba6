/*
 * Implements the multiple-permission request contract. createIntent builds the request intent
 * through the Companion. getSynchronousResult skips launching when every requested permission is
 * already granted. parseResult turns the returned names and grant codes into a map.
 * SinglePermissionContract reuses the Companion's createIntent.
 */
package result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

/**
 * Contract for requesting multiple permissions.
 */
public final class MultiplePermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // An empty request completes at once with an empty map, so nothing is launched.
        if (input.length == 0)
            return new SynchronousResult<>(MapsKt.emptyMap());

        // Stops at the first permission that is not granted.
        boolean allGranted = true;
        for (String permission : input) {
            if (!(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)) {
                allGranted = false;
                break;
            }
        }
        // Stays null if any permission is missing, and a null synchronous result makes the
        // launcher start the request intent.
        SynchronousResult result = null;
        if (allGranted) {
            // The capacity is the map capacity for the input size but never below 16, so three
            // permissions give 16. The map keeps input order, and a repeated name keeps one entry.
            Map map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
            for (String permission : input) {
                Pair pair = TuplesKt.to(permission, true);
                map.put(pair.getFirst(), pair.getSecond());
            }

            result = new SynchronousResult(map);
        }
        return result;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled result, or a missing intent or extra, gives an empty map rather than null.
        if (resultCode != Activity.RESULT_OK)
            return MapsKt.emptyMap();
        if (intent == null)
            return MapsKt.emptyMap();
        String[] permissions = intent.getStringArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null)
            return MapsKt.emptyMap();
        Iterable iterable = ArraysKt.asList(permissions);
        Collection<? super Boolean> list = new ArrayList<>(grantResults.length);
        for (int result : grantResults) {
            list.add(result == PackageManager.PERMISSION_GRANTED);
        }

        // zip pairs names and results by index and stops at the shorter array. For example, [A, B]
        // with [GRANTED, DENIED] gives {A=true, B=false}, and for a repeated name the last pair
        // wins.
        return MapsKt.toMap(CollectionsKt.zip(iterable, list));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // This extra key matches the one parseResult reads the permission names from.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }
}
