/*
 * Robolectric tests of MainActivity's main screen, plus the package-level helpers that
 * MainActivityJobsTest imports statically. The helpers cover resetting state, starting and idling,
 * reading the binding, building a share intent, sliding the drawer, touching and stroking, and
 * checking analytics logs. Every test begins with reset(), sets any prefs the activity reads at
 * start, then calls start(). It drives the activity through its reflected binding and checks
 * prefs, views, window flags, dialogs, toasts and started intents. Because the looper stays
 * paused, work the activity posts runs only inside idle(), slide() or the helpers that call them.
 */
package com.torsavio.jotr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import org.robolectric.RuntimeEnvironment;

import app.config.AppPrefs;
import app.config.RemoteConfigManager;
import app.ui.binding.ActivityMainBinding;

import billing.BillingClient;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torsavio.drawingview.DrawingView;
import com.torsavio.jotr.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shares storage with the activity, so values written here before start() are what the
     * activity reads, and values it stores can be read back here.
     */
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = reset();
    }

    /** Past the first start and its notification question; statics that outlive a test class reset. */
    static AppPrefs reset() throws Exception {
        // Robolectric gives each test a new application, but static fields keep their values
        // between tests. That is why the statics below are set by hand.
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setNumStarts(1);
        prefs.setDrawerLearned(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Config is fetched again at start, with nothing published; billing connects.
        FirebaseRemoteConfig.publish(Collections.emptyMap());
        // configEnabled is a private static, so it is set by reflection with a null owner and
        // forced back to false whatever an earlier start left.
        Field enabled = RemoteConfigManager.class.getDeclaredField("configEnabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
        // BillingClient reads this in its constructor. Leaving it true would make every later
        // client fail to connect.
        BillingClient.failConnectionForTests = false;
        return prefs;
    }

    static void idle() {
        // Long enough for the drawer's slide and the posted billing and config callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static ActivityController<MainActivity> start(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // idle that follows delivers the event BillingClient posts from its constructor. A null
        // intent gives a plain launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * The binding is read by its field name "binding" and is used only after start() has run.
     */
    static ActivityMainBinding binding(Activity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ActivityMainBinding) field.get(activity);
    }

    /**
     * An ACTION_SEND intent with an image/png stream pointing at a drawable packaged with the app,
     * as another app would share an image.
     */
    static Intent send() {
        Uri image = Uri.parse("android.resource://com.torsavio.jotr/" + R.drawable.ic_marcel);
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
    }

    /** Robolectric draws no frames, so the drawer's slide is driven here. */
    static void slide(ActivityMainBinding b) {
        // 40 rounds of 20 ms advance 800 ms of looper time. Each computeScroll moves the drawer's
        // scroller one step.
        for (int i = 0; i < 40; i++) {
            b.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0. The coordinates are in the
        // target view's own space.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool and must not be used after this.
        event.recycle();
    }

    /**
     * One stroke from (10, 10) to (40, 40). The undo test counts each call as exactly one stroke.
     */
    static void stroke(DrawingView view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 40);
        touch(view, MotionEvent.ACTION_UP, 40, 40);
    }

    @Test
    public void firstStartOpensTheDrawerUntilItIsClosedOnce() throws Exception {
        // Clearing the learned flag makes this the first-start case, where the drawer opens by
        // itself.
        prefs.setDrawerLearned(false);
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        slide(b);
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back is expected to close it, not finish the activity, and closing
        // it once stores the learned flag.
        activity.onBackPressed();
        slide(b);
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(prefs.isDrawerLearned());

        // A second activity in the same test reads the stored flag and keeps the drawer shut until
        // the menu icon is clicked.
        b = binding(start(null).get());
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START));
        b.main.iconOpenMenu.performClick();
        slide(b);
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void longPressesShowHints() throws Exception {
        ActivityMainBinding b = binding(start(null).get());
        b.main.iconOpenMenu.performLongClick();
        // Each hint toast is the icon's word in the default test locale.
        assertEquals("Menu", ShadowToast.getTextOfLatestToast());
        b.main.iconUndo.performLongClick();
        assertEquals("Undo", ShadowToast.getTextOfLatestToast());
        b.main.iconClear.performLongClick();
        assertEquals("Clear", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAndClearWithTheirEmptyCanvasBranches() throws Exception {
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        DrawingView canvas = b.main.drawingView;
        stroke(canvas);
        stroke(canvas);
        b.main.iconUndo.performClick();
        // Two strokes minus one undo leave 1.
        assertEquals(1, canvas.getState().getStrokeCount());
        b.main.iconUndo.performClick();
        assertTrue(canvas.isEmpty());
        // Undo on an empty canvas after reset has nothing to bring back.
        b.main.iconUndo.performClick();
        assertTrue(canvas.isEmpty());

        stroke(canvas);
        stroke(canvas);
        b.main.iconClear.performClick();
        assertTrue(canvas.isEmpty());
        // Undo on the cleared canvas redoes all.
        b.main.iconUndo.performClick();
        // Clear keeps what it removed, so an undo right after it brings back both strokes.
        assertEquals(2, canvas.getState().getStrokeCount());

        b.main.iconClear.performClick();
        // onNewIntent with a shared image sets the background without restarting the activity.
        activity.onNewIntent(send());
        assertNotNull(b.main.drawingBackgroundImage.getDrawable());
        b.main.iconClear.performClick();
        assertNull(b.main.drawingBackgroundImage.getDrawable());
        // The last clear removed only the background; the strokes were gone since the clear at the
        // start of this block. So an undo here leaves the canvas empty.
        b.main.iconUndo.performClick();
        assertTrue(canvas.isEmpty());
    }

    @Test
    public void brushSizeSliderSetsBrushAndShowsPressedThumb() throws Exception {
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        View slider = b.drawer.selectBrushSizeView;
        int max = b.drawer.selectBrushSizeView.getMax();
        // A press a quarter of the height down from the top at x 5. The expected progress shows
        // the slider runs with its maximum at the top.
        touch(slider, MotionEvent.ACTION_DOWN, 5, slider.getHeight() / 4f);
        assertEquals(R.drawable.thickness_thumb_pressed,
                shadowOf(b.drawer.selectBrushSizeView.getThumb()).getCreatedFromResId());
        touch(slider, MotionEvent.ACTION_UP, 5, slider.getHeight() / 4f);
        assertEquals(R.drawable.thickness_thumb_normal,
                shadowOf(b.drawer.selectBrushSizeView.getThumb()).getCreatedFromResId());
        // For example, max 100 pressed a quarter down gives 100 - 25 = 75. A delta of 1 allows for
        // integer rounding of the touch position.
        int expected = max - max / 4;
        assertEquals(expected, b.drawer.selectBrushSizeView.getProgress(), 1);
        assertEquals(b.drawer.selectBrushSizeView.getProgress(), prefs.getBrushSize());
        // The stored size reaches the drawing view as a float, exactly.
        assertEquals(prefs.getBrushSize(), b.main.drawingView.getBrushSize(), 0f);
    }

    @Test
    public void nightModeToggleSwapsColoursAndIsRemembered() throws Exception {
        ActivityMainBinding b = binding(start(null).get());
        boolean night = prefs.isNightMode();
        b.drawer.iconNightModeToggle.performClick();
        assertEquals(!night, prefs.isNightMode());
        // The two board colours are read from resources, so the check does not depend on their
        // values.
        int bright = b.getRoot().getContext().getColor(R.color.board_color_bright);
        int dark = b.getRoot().getContext().getColor(R.color.board_color_dark);
        // After the toggle the paint takes the board colour of the mode just left. Leaving night
        // mode (night true) gives board_color_dark.
        assertEquals(night ? dark : bright, b.main.drawingView.getPaintColor());

        // A new start must read the stored mode and set the same paint colour again.
        b = binding(start(null).get());
        assertEquals(!night, prefs.isNightMode());
        assertEquals(night ? dark : bright, b.main.drawingView.getPaintColor());
    }

    @Test
    public void sharedImageBecomesTheBackgroundAndRecreationKeepsState() throws Exception {
        // Starting with the share intent makes the shared image the background before any stroke.
        ActivityController<MainActivity> controller = start(send());
        ActivityMainBinding b = binding(controller.get());
        assertNotNull(b.main.drawingBackgroundImage.getDrawable());
        stroke(b.main.drawingView);
        b.main.iconOpenMenu.performClick();
        slide(b);

        // recreate() builds a new MainActivity from saved state, so the binding must be read again
        // from controller.get().
        controller.recreate();
        idle();
        b = binding(controller.get());
        assertEquals(1, b.main.drawingView.getState().getStrokeCount());
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNotNull(b.main.drawingBackgroundImage.getDrawable());

        // The background is cleared by hand, so the next check proves the new intent sets the
        // image again.
        b.main.drawingBackgroundImage.setImageDrawable(null);
        controller.newIntent(send());
        assertNotNull(b.main.drawingBackgroundImage.getDrawable());
    }

    @Test
    public void drawingLocksOrientationAndKeepsTheScreenOn() throws Exception {
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        // With nothing published by reset(), a stroke is expected to lock the orientation and keep
        // the screen on.
        stroke(b.main.drawingView);
        assertTrue(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Undoing the only stroke empties the canvas, which is expected to free the orientation
        // and drop FLAG_KEEP_SCREEN_ON.
        b.main.iconUndo.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void rateDialogOnEverySeventhStart() throws Exception {
        // The count is set again before each start so every start lands at a known place in the
        // cycle, whatever the previous start stored: 6, 13, 20 and 27 all come just before a
        // seventh start.
        prefs.setNumStarts(6);
        // Launching with the reminder extra set is expected to skip the rate dialog on its turn
        // and log reminder_opened instead.
        start(new Intent().putExtra("NotificationManager.ARG_REMINDER_TO_ACTIVITY", true));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logged("reminder_opened Bundle[{}]"));

        prefs.setNumStarts(6);
        start(null);
        rateButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(logged("rate Bundle[{action=NOT_NOW}]"));
        assertFalse(prefs.isRateCompleted());

        prefs.setNumStarts(13);
        MainActivity activity = start(null).get();
        rateButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.isRateCompleted());
        // The positive button opens a market: URI, read from the shadow's started activities.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // NEVER is tested from a not-yet-rated state, so its setting of rate-completed is seen.
        prefs.setRateCompleted(false);
        prefs.setNumStarts(20);
        start(null);
        Dialog dialog = rateButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logged("rate Bundle[{action=NEVER}]"));
        assertTrue(prefs.isRateCompleted());

        prefs.setNumStarts(27);
        start(null);
        // ShadowDialog keeps the latest dialog across starts in a test. Getting the NEVER dialog
        // back means the start at 27 showed no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    static boolean logged(String event) {
        // Messages must match exactly, in the "name Bundle[{key=VALUE}]" form that
        // AnalyticsTrackerTest checks. Logs are kept for the whole test, so an event from an
        // earlier start in the same test also counts.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals(event));
    }

    private static Dialog rateButton(int which) {
        // Checks the dialog is showing before the click, then idles so the click's posted work
        // runs. The dialog is returned for identity checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    @Test
    public void removeAdsDialogOnEveryFifteenthStart() throws Exception {
        prefs.setRateCompleted(true);
        prefs.setNumStarts(14);
        start(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button only has to dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
