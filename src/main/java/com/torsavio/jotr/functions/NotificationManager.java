package com.torsavio.jotr.functions;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.activity.result.c_2;
import androidx.core.app.q_2;
import androidx.core.content.a_2;

import com.torsavio.jotr.R;
import com.torsavio.jotr.ui.activity.MainActivity;

import app.config.AppPrefs;
import app.config.ContextUtilsKt;

import w5.g_2;

/**
 * Singleton. Reminders use request code and notification id 12000 and channel id DrawReminderId.
 */
public final class NotificationManager {
    public static final NotificationManager INSTANCE = new NotificationManager();
    private NotificationManager() {
    }

    private final boolean hasNotificationPermission(androidx.appcompat.app.c_2 activity) {
        // Below API 33 this is always true.
        return Build.VERSION.SDK_INT < 33 || a_2.a(activity, "android.permission.POST_NOTIFICATIONS") == 0;
    }

    private final void requestPostNotificationsPermission(c_2<String> launcher) {
        if (Build.VERSION.SDK_INT >= 33) {
            launcher.a("android.permission.POST_NOTIFICATIONS");
        }
    }

    private final int combineFlags(int flags, int extraFlags) {
        // FLAG_IMMUTABLE is added only on API 23 and later.
        return Build.VERSION.SDK_INT >= 23 ? flags | extraFlags : flags;
    }

    private final long addThreeDays(long time) {
        // 86,400,000 ms is one day, so this adds 259,200,000 ms.
        return time + (86400000L * 3);
    }

    public static final long addThreeDaysFor(NotificationManager notificationManager, long time) {
        return notificationManager.addThreeDays(time);
    }

    /**
     * Returns true only when a request was launched. It returns false below API 33 or when
     * permission is already granted.
     */
    public final boolean requestPermissionIfNeeded(androidx.appcompat.app.c_2 activity, c_2<String> requestPermissionLauncher) {
        g_2.e(activity, "activity");
        g_2.e(requestPermissionLauncher, "requestPermissionLauncher");

        boolean requested;
        if (Build.VERSION.SDK_INT < 33 || hasNotificationPermission(activity)) {
            requested = false;
        } else {
            requestPostNotificationsPermission(requestPermissionLauncher);
            requested = true;
        }

        return requested;
    }

    public static void scheduleReminderDefaults(NotificationManager manager, Context context, long time, int mask, Object marker) {
        // Mask bit 2 means no time was passed. The default is three days from now.
        if ((mask & 2) != 0) {
            time = manager.addThreeDays(System.currentTimeMillis());
        }
        manager.scheduleReminder(context, time);
    }

    public final void scheduleReminder(Context context, long time) {
        g_2.e(context, "context");

        var nm = ContextUtilsKt.getNotificationManager(context);

        //exit if notifications not enabled
        if (!nm.a()) {
            return;
        }

        //create channel when needed
        if (Build.VERSION.SDK_INT >= 26) {
            var channel = new NotificationChannel(
                    "DrawReminderId",
                    context.getString(R.string.draw_reminder),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            ContextUtilsKt.getNotificationManager(context).d(channel);
        }

        var notificationIntent = new Intent(context, AlarmReceiver.class);

        notificationIntent.putExtra("NotificationManager.ARG_DRAW_REMINDER_ID", 12000);
        var flags = combineFlags(PendingIntent.FLAG_CANCEL_CURRENT, PendingIntent.FLAG_IMMUTABLE);
        // The request code and intent are the same on every call, so the alarm set here replaces
        // the earlier one.
        var pendingIntent = PendingIntent.getBroadcast(context, 12000, notificationIntent, flags);
        var alarmManager = ContextUtilsKt.getAlarmManager(context);
        if (alarmManager != null) {
            // RTC does not wake the device. The alarm repeats every three days from time. Nothing
            // is scheduled when no AlarmManager is available.
            alarmManager.setRepeating(AlarmManager.RTC, time, 86400000L * 3, pendingIntent);
        }
    }

    public final void cancelReminder(Context context) {
        g_2.e(context, "context");
        // This is the same id the reminder notification is posted with. The repeating alarm stays
        // scheduled.
        ContextUtilsKt.getNotificationManager(context).b(12000);
    }

    public final void showReminderNotification(Context context) {
        g_2.e(context, "context");

        var nm = ContextUtilsKt.getNotificationManager(context);
        if (!nm.a()) {
            return;
        }

        //handle click
        var clickIntent = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
        clickIntent.putExtra("NotificationManager.ARG_REMINDER_TO_ACTIVITY", true);

        var flags = combineFlags(PendingIntent.FLAG_UPDATE_CURRENT, PendingIntent.FLAG_IMMUTABLE);
        var clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, flags);

        //build notification
        var builder = new q_2.d_2(context, "DrawReminderId");
        var text = context.getString(R.string.draw_and_share_something_fun);
        var bigTextStyle = new q_2.b_2();

        bigTextStyle.h(text);

        builder.q(bigTextStyle);
        builder.o(R.mipmap.ic_notification);
        builder.j(2 | 4);
        builder.i(context.getString(R.string.how_about_a_little_break));
        builder.h(text);
        builder.g(clickPendingIntent);
        builder.p(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        nm.g(12000, builder.b());
    }

    public static final class OnBootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception is swallowed, and no reminder is scheduled then.
            try {
                if (context != null && intent != null) {
                    String action = intent.getAction();
                    if (g_2.a(action, "android.intent.action.BOOT_COMPLETED")) {
                        NotificationManager notificationManager = NotificationManager.INSTANCE;
                        // Alarms do not survive a reboot, so the reminder is set again for three
                        // days after the last app open.
                        long reminderTime = NotificationManager.addThreeDaysFor(notificationManager, new AppPrefs(context).getLastAppOpenTimestamp());

                        if (reminderTime < System.currentTimeMillis()) {
                            // If that time has already passed, the reminder is set for 30 minutes
                            // from now (1,800,000 ms).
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
                    // Intents without the extra read 0 and are ignored.
                    int reminderId = intent.getIntExtra("NotificationManager.ARG_DRAW_REMINDER_ID", 0);
                    if (reminderId == 12000) {
                        NotificationManager notificationManager = NotificationManager.INSTANCE;
                        // The previous reminder notification is removed before the new one is
                        // posted.
                        notificationManager.cancelReminder(context);
                        notificationManager.showReminderNotification(context);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
