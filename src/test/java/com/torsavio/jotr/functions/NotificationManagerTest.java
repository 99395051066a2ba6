/*
 * Tests the reminder flow under Robolectric: starting MainActivity, the alarm and boot receivers,
 * and the notification permission request and its result. Each test works from a fresh AppPrefs
 * with set start and drawer values, and reads the next scheduled alarm from the shadow
 * AlarmManager. One test shares the drawing and polls the looper until the chooser starts. Most
 * tests grant the notification permission first; the permission test instead leaves it denied so
 * the activity asks for it.
 */
package com.torsavio.jotr.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.config.AppPrefs;

import com.torsavio.jotr.ui.activity.MainActivity;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {
    /**
     * Three days in milliseconds, used both as the delay after the last open and as the repeat
     * interval.
     */
    private static final long THREE_DAYS = 3 * 86400000L;
    private Application app;
    private AppPrefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPrefs(app);
        prefs.setNumStarts(1);
        prefs.setDrawerLearned(true);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return alarm(app);
    }

    /**
     * Reads the alarm from the given context's AlarmManager, so tests that start the activity pass
     * its base context.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    private MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startCancelsTheReminderAndSetsTheAlarmThreeDaysAhead() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager.INSTANCE.showReminderNotification(app);
        long before = System.currentTimeMillis();
        Context base = startMain(null).getBaseContext();
        assertEquals(0, shadowOf(base.getSystemService(android.app.NotificationManager.class)).size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(base);
        // The trigger is measured from a time taken before the activity started, so it must be at
        // least three days later.
        assertTrue(alarm.getTriggerAtMs() >= before + THREE_DAYS);
        assertEquals(THREE_DAYS, alarm.getIntervalMs());
    }

    @Test
    public void alarmPostsTheReminderThatOpensMainActivity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The extra gives the notification id, and the notification is then looked up under that
        // same id, 12000.
        new NotificationManager.AlarmReceiver().onReceive(app,
                new Intent().putExtra("NotificationManager.ARG_DRAW_REMINDER_ID", 12000));
        Notification notification = shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification(12000);
        assertNotNull(notification);
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("NotificationManager.ARG_REMINDER_TO_ACTIVITY", false));
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        long lastOpen = System.currentTimeMillis() - 86400000L;
        prefs.setLastAppOpenTimestamp(lastOpen);
        new NotificationManager.OnBootReceiver().onReceive(app, boot);
        // The last open was one day ago, so the alarm falls three days after it.
        assertEquals(lastOpen + THREE_DAYS, alarm().getTriggerAtMs());

        // Moving the last open four days back puts lastOpen + THREE_DAYS a day in the past, so the
        // receiver schedules 30 minutes from now instead, checked within a second.
        prefs.setLastAppOpenTimestamp(lastOpen - THREE_DAYS);
        long now = System.currentTimeMillis();
        new NotificationManager.OnBootReceiver().onReceive(app, boot);
        assertEquals(now + 30 * 60000L, alarm().getTriggerAtMs(), 1000);
    }

    @Test
    public void startAsksForThePermissionAndAGrantReschedules() {
        MainActivity activity = startMain(null);
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        Context base = activity.getBaseContext();
        // Cancels with the same request code and receiver intent, so the check below starts with
        // no alarm and any later alarm comes from the permission result.
        base.getSystemService(AlarmManager.class).cancel(PendingIntent.getBroadcast(base, 12000,
                new Intent(base, NotificationManager.AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        assertNull(alarm(base));

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(alarm(base));
        // The shadow must also hold the permission; the granted result alone does not stand in for
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(alarm(base));
        // The grant is also logged as an analytics event with granted=true.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("notification_permission Bundle[{granted=true}]")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesTheCanvasAndStartsTheChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = startMain(null);
        activity.findViewById(com.torsavio.jotr.R.id.iconShare).performClick();
        Intent chooser = null;
        // The share writes its image off the main thread, so the test polls up to 100 times at 50
        // ms, about 5 seconds, idling the looper each time until the chooser starts.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        // Saving as a document is offered as an extra chooser entry, and MainActivity is excluded
        // from the targets.
        Intent save = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0];
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals(MainActivity.class.getName(), chooser.getParcelableArrayExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS, android.content.ComponentName.class)[0].getClassName());
        // The shared content URI must open and decode as an image.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // The progress view is hidden again once the chooser has started.
        assertFalse(activity.findViewById(com.torsavio.jotr.R.id.share_progress).isShown());
    }
}
