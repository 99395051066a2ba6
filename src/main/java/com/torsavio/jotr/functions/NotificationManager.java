/*
 * Singleton that schedules, shows and clears one repeating drawing reminder. scheduleReminder
 * creates the notification channel on API 26 and higher and sets an alarm that repeats every three
 * days and broadcasts to AlarmReceiver. AlarmReceiver removes any reminder still shown and posts a
 * new notification that opens MainActivity. OnBootReceiver schedules the alarm again after a
 * reboot, based on the last time the app was opened. The number 12000 is used as the alarm request
 * code, the value AlarmReceiver checks and the notification id, and both the channel and the
 * builder use the same channel id string.
 */
package com.torsavio.jotr.functions;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torsavio.jotr.R;
import com.torsavio.jotr.ui.activity.MainActivity;

import app.config.AppPrefs;
import app.config.ContextUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationManager {
    public static final NotificationManager INSTANCE = new NotificationManager();
    private NotificationManager() {
    }

    private final boolean hasNotificationPermission(AppCompatActivity activity) {
        // Below API 33 posting notifications needs no runtime permission, so it counts as granted.
        return Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    private final void requestPostNotificationsPermission(ActivityResultLauncher<String> launcher) {
        if (Build.VERSION.SDK_INT >= 33) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * FLAG_IMMUTABLE is only added on API 23 and higher; on API 22, FLAG_CANCEL_CURRENT is used
     * alone.
     */
    private final int combineFlags(int flags, int extraFlags) {
        return Build.VERSION.SDK_INT >= 23 ? flags | extraFlags : flags;
    }

    private final long addThreeDays(long time) {
        // 86,400,000 ms is one day, so this adds 259,200,000 ms.
        return time + (86400000L * 3);
    }

    /**
     * Static accessor that lets OnBootReceiver call the private helper.
     */
    public static final long addThreeDaysFor(NotificationManager notificationManager, long time) {
        return notificationManager.addThreeDays(time);
    }

    /**
     * Returns true only when the permission request was launched; false means the permission is
     * already granted or not needed. The user's answer arrives through the launcher's callback.
     */
    public final boolean requestPermissionIfNeeded(AppCompatActivity activity, ActivityResultLauncher<String> requestPermissionLauncher) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(requestPermissionLauncher, "requestPermissionLauncher");

        boolean requested;
        if (Build.VERSION.SDK_INT < 33 || hasNotificationPermission(activity)) {
            requested = false;
        } else {
            requestPostNotificationsPermission(requestPermissionLauncher);
            requested = true;
        }

        return requested;
    }

    /**
     * Bit 2 of mask replaces time with now plus three days; without that bit the given time is
     * used.
     */
    public static void scheduleReminderDefaults(NotificationManager manager, Context context, long time, int mask, Object marker) {
        if ((mask & 2) != 0) {
            time = manager.addThreeDays(System.currentTimeMillis());
        }
        manager.scheduleReminder(context, time);
    }

    public final void scheduleReminder(Context context, long time) {
        Intrinsics.checkNotNullParameter(context, "context");

        var nm = ContextUtilsKt.getNotificationManager(context);

        //exit if notifications not enabled
        if (!nm.areNotificationsEnabled()) {
            return;
        }

        //create channel when needed
        if (Build.VERSION.SDK_INT >= 26) {
            // This channel id must match the one given to NotificationCompat.Builder in
            // showReminderNotification.
            var channel = new NotificationChannel(
                    "DrawReminderId",
                    context.getString(R.string.draw_reminder),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            ContextUtilsKt.getNotificationManager(context).createNotificationChannel(channel);
        }

        var notificationIntent = new Intent(context, AlarmReceiver.class);

        // AlarmReceiver acts only when this extra equals 12000.
        notificationIntent.putExtra("NotificationManager.ARG_DRAW_REMINDER_ID", 12000);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 12000, so only
        // the newest schedule stays live.
        var flags = combineFlags(PendingIntent.FLAG_CANCEL_CURRENT, PendingIntent.FLAG_IMMUTABLE);
        var pendingIntent = PendingIntent.getBroadcast(context, 12000, notificationIntent, flags);
        var alarmManager = ContextUtilsKt.getAlarmManager(context);
        if (alarmManager != null) {
            // RTC does not wake the device, so a reminder due while it sleeps is delivered once it
            // wakes. The alarm fires first at time, then at time plus 259,200,000 ms, and so on.
            alarmManager.setRepeating(AlarmManager.RTC, time, 86400000L * 3, pendingIntent);
        }
    }

    public final void cancelReminder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Removes a posted reminder with id 12000; the repeating alarm stays in place.
        ContextUtilsKt.getNotificationManager(context).cancel(12000);
    }

    public final void showReminderNotification(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        var nm = ContextUtilsKt.getNotificationManager(context);
        if (!nm.areNotificationsEnabled()) {
            return;
        }

        //handle click
        var clickIntent = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
        // Boolean extra carried to MainActivity when the notification is tapped.
        clickIntent.putExtra("NotificationManager.ARG_REMINDER_TO_ACTIVITY", true);

        var flags = combineFlags(PendingIntent.FLAG_UPDATE_CURRENT, PendingIntent.FLAG_IMMUTABLE);
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes its
        // extras.
        var clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, flags);

        //build notification
        var builder = new NotificationCompat.Builder(context, "DrawReminderId");
        var text = context.getString(R.string.draw_and_share_something_fun);
        var bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText(text);

        builder.setStyle(bigTextStyle);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setContentTitle(context.getString(R.string.how_about_a_little_break));
        builder.setContentText(text);
        builder.setContentIntent(clickPendingIntent);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Uses the same id as cancelReminder, so a new reminder replaces any one still shown.
        nm.notify(12000, builder.build());
    }

    public static final class OnBootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions are caught, so a failure while scheduling ends the broadcast quietly.
            try {
                if (context != null && intent != null) {
                    String action = intent.getAction();
                    if (Intrinsics.areEqual(action, Intent.ACTION_BOOT_COMPLETED)) {
                        NotificationManager notificationManager = NotificationManager.INSTANCE;
                        // The reminder is due three days after the last app open. If the app was
                        // opened five days ago, that time is two days past, so it becomes now plus
                        // 30 minutes.
                        long reminderTime = NotificationManager.addThreeDaysFor(notificationManager, new AppPrefs(context).getLastAppOpenTimestamp());

                        if (reminderTime < System.currentTimeMillis()) {
                            reminderTime = System.currentTimeMillis() + (1000L * 60 * 30);
                        }

                        notificationManager.scheduleReminder(context, reminderTime);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    public static final class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (context != null && intent != null) {
                    int reminderId = intent.getIntExtra("NotificationManager.ARG_DRAW_REMINDER_ID", 0);
                    if (reminderId == 12000) {
                        NotificationManager notificationManager = NotificationManager.INSTANCE;
                        // Any reminder still shown is removed before the new one is posted.
                        notificationManager.cancelReminder(context);
                        notificationManager.showReminderNotification(context);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
