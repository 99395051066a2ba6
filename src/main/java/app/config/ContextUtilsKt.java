/*
 * Collects static helpers that take a Context, Activity, Bundle or Intent as their first argument.
 * They cover deleting and clearing the cache directory, unit conversion and resource lookups,
 * system-service access, and version-aware reads of Bundle and Intent extras. They also cover
 * theme and test-harness checks and launching email, store and browser activities. The methods
 * share no state: clearCache reaches the recursive delete through deleteDirectory,
 * exitIfResourceMissing relies on hasDrawableResource, and openAppStorePage falls back to openUrl.
 * The activity launches swallow their failures, so callers see no error when nothing can handle an
 * intent.
 */
package app.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;

import androidx.core.app.NotificationManagerCompat;

import com.torsavio.jotr.R;

import java.io.File;
import java.io.Serializable;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ContextUtilsKt {
    /**
     * Deletes the given file or directory, including the directory itself and not only its
     * contents.
     */
    public static final void deleteDirectory(File file) {
        deleteRecursively(file);
    }

    public static final void clearCache(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        // Runs the deletion on a newly started non-daemon thread with the default class loader and
        // name, and -1 leaves the priority unchanged, so the caller returns before any file is
        // removed.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                clearDirectory();
                return Unit.INSTANCE;
            }

            public final void clearDirectory() {
                // Any exception during deletion is dropped, so a partly cleared cache gives the
                // caller no signal.
                try {
                    File cache = context.getCacheDir();
                    Intrinsics.checkNotNullExpressionValue(cache, "cacheDir");
                    deleteDirectory(cache);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * the boolean results are not checked, so entries that cannot be deleted stay in place.
     */
    private static final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be read, and then only the delete
            // of the directory itself is tried.
            if (children != null) {
                for (File child : children) {
                    Intrinsics.checkNotNullExpressionValue(child, "child");
                    deleteRecursively(child);
                }
            }
        }

        file.delete();
    }

    public static final int dpToPx(Context context, float dpValue) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        // Multiplies by the display density and truncates toward zero; for example 10 dp at
        // density 2.625 gives 26.25, which is returned as 26.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()
        );
    }

    public static final boolean hasDrawableResource(Context context, String resourceName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(resourceName, "resourceName");

        int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        return resourceId != 0;
    }

    public static final AlarmManager getAlarmManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static final NotificationManagerCompat getNotificationManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Intrinsics.checkNotNullExpressionValue(notificationManager, "from(this)");
        return notificationManager;
    }

    public static final <T extends Parcelable> T getParcelableCompat(Bundle bundle, String key, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        // The class-checked overload exists only from API 33, so older levels use the untyped
        // getter.
        if (Build.VERSION.SDK_INT >= 33) {
            return (T) bundle.getParcelable(key, clazz);
        } else {
            Parcelable value = bundle.getParcelable(key);
            return (T) (value instanceof Parcelable ? value : null);
        }
    }

    public static final <T extends Parcelable> T getParcelableExtraCompat(Intent intent, String key, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        // Same version split as getParcelableCompat, applied to an Intent extra instead of a
        // Bundle entry.
        if (Build.VERSION.SDK_INT >= 33) {
            return (T) intent.getParcelableExtra(key, clazz);
        } else {
            Parcelable value = intent.getParcelableExtra(key);
            return (T) (value instanceof Parcelable ? value : null);
        }
    }

    public static final <T extends Serializable> T getSerializableCompat(Bundle bundle, String key, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        // Same version split, applied to Serializable values in a Bundle.
        if (Build.VERSION.SDK_INT >= 33) {
            return (T) bundle.getSerializable(key, clazz);
        } else {
            Serializable value = bundle.getSerializable(key);
            return (T) (value instanceof Serializable ? value : null);
        }
    }

    /**
     * When the named drawable is absent, finishes the activity, also removing its task from
     * Lollipop onward, and then ends the process with status 0; when the drawable exists it just
     * returns true.
     */
    public static final boolean exitIfResourceMissing(Activity activity, String randomResourceName) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(randomResourceName, "randomResourceName");

        boolean hasResource = true;

        // terminate when resource is missing
        if (!hasDrawableResource(activity, randomResourceName)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.finish();
            } else {
                activity.finishAndRemoveTask();
            }
            Runtime.getRuntime().exit(0);
            hasResource = false;
        }

        return hasResource;
    }

    public static final void sendFeedbackEmail(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            // EXTRA_EMAIL takes an array of addresses, here holding the single address from
            // resources.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.contact_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_subject));
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_using)));
        } catch (Exception ignored) {
            // be silent
        }
    }

    public static final boolean isDarkTheme(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        // Keeps only the night bits of uiMode, so both an undefined and a NO night mode yield
        // false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static final boolean isTestEnvironment() {
        boolean isMonkeyTest;
        // isRunningInUserTestHarness exists only from API 29, so earlier levels rely on the monkey
        // check alone.
        if (Build.VERSION.SDK_INT >= 29) {
            isMonkeyTest = ActivityManager.isRunningInUserTestHarness();
        } else {
            isMonkeyTest = false;
        }
        return isMonkeyTest || ActivityManager.isUserAMonkey();
    }

    public static final void openAppStorePage(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        try {
            // Tries the market: scheme first, which opens an installed store app directly.
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())
                    )
            );
        } catch (ActivityNotFoundException ignored) {
            // no store found, open browser instead
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");

        // Swallows every exception, including a malformed URL or a missing browser, so callers get
        // no feedback.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
            // be silent
        }
    }
}
