/*
 * Robolectric tests of MainActivity's secondary jobs: analytics events, remote-config flags, the
 * image picker, the about screen, the remove-ads and billing flow, the colour picker and the words
 * shown on icon buttons. Each test gets a clean start from MainActivityTest.reset(), starts the
 * activity with start(), then reads its private binding and adManager by reflection. It drives
 * clicks and synthetic touches and checks prefs, views, started intents, ShadowDialog, ShadowToast
 * and the FirebaseAnalytics log lines. Anything published or set on statics must happen before
 * start(), since the activity reads it while starting.
 */
package com.torsavio.jotr.ui.activity;

import static com.torsavio.jotr.ui.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import ads.AdManager.AdManagerState;
import app.config.AppPrefs;
import app.ui.binding.ActivityMainBinding;
import billing.BillingClient;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torsavio.jotr.JotrApplication;
import com.torsavio.jotr.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * The AppPrefs from reset(); the tests read it after acting to see what the activity stored,
     * such as the brush colour or night mode.
     */
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = reset();
    }

    @After
    public void tearDown() throws Exception {
        // reset() runs again after each test because statics outlive the test. For example,
        // removeAdsDialogBuysProAndAdStateSurvivesRecreation leaves
        // BillingClient.failConnectionForTests true, and reset sets it back to false.
        reset();
    }

    /**
     * Looks the field up on MainActivity.class, so owner must be a MainActivity. A misspelt name
     * throws NoSuchFieldException instead of returning null.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * getState() returns the manager's live state object, and restoreState swaps that object.
     * After recreate the state must therefore be read again from the new activity, as the
     * recreation test does with controller.get().
     */
    private static AdManagerState ads(Activity activity) throws Exception {
        return ((ads.AdManager) field(activity, "adManager")).getState();
    }

    @Test
    public void analyticsRemoteConfigImagePickerAndAbout() throws Exception {
        // Both flags are published before start so the activity sees them while starting. Allowing
        // configuration changes after drawing starts is why a stroke below leaves the orientation
        // at -1, unlike drawingLocksOrientationAndKeepsTheScreenOn, which runs with nothing
        // published.
        FirebaseRemoteConfig.publish(Map.of("android_feature_open_image_visible", true,
                "android_allow_configuration_change_after_draw_start", true));
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        b.drawer.iconNightModeToggle.performClick();
        // The night_mode event carries the value after the click, which prefs now hold.
        assertTrue(logged("night_mode Bundle[{enabled=" + prefs.isNightMode() + "}]"));

        stroke(b.main.drawingView);
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so the stroke did not lock the
        // orientation.
        assertEquals(-1, activity.getRequestedOrientation());

        assertEquals(View.VISIBLE, b.drawer.iconOpenImage.getVisibility());
        b.drawer.iconOpenImage.performClick();
        // The picker is started for a result. The same intent is handed back through receiveResult
        // so that the activity's result path loads the chosen image.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An android.resource URI for a drawable packaged with the app, so the picked image
        // resolves without any file.
        Uri image = Uri.parse("android.resource://com.torsavio.jotr/" + R.drawable.ic_marcel);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(b.main.drawingBackgroundImage.getDrawable());

        b.drawer.iconAbout.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The about event has no parameters, hence the empty Bundle.
        assertTrue(logged("about Bundle[{}]"));
    }

    @Test
    public void removeAdsDialogBuysProAndAdStateSurvivesRecreation() throws Exception {
        prefs.setRateCompleted(true);
        prefs.setNumStarts(14);
        ActivityController<MainActivity> controller = start(null);
        MainActivity activity = controller.get();
        ActivityMainBinding b = binding(activity);
        // Billing ready, config enabled, not pro: only the app's start and the test harness decide.
        boolean allowed = JotrApplication.isInitialized()
                && !app.config.ContextUtilsKt.isTestEnvironment();
        assertEquals(allowed, ads(activity).isAdsAllowed());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the button's message: the store's answer is still queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The REMOVE action is logged by the button's own message, before any purchase completes.
        assertTrue(logged("remove_ads Bundle[{action=REMOVE}]"));
        ((BillingClient) field(activity, "billing")).completePurchaseForTests("sku_pro_1");
        // completePurchaseForTests calls the listener directly on this thread, so no idle is
        // needed before these checks. The paywall event's source tells that the purchase began
        // from the dialog.
        assertTrue(logged("paywall Bundle[{source=DIALOG}]"));
        assertEquals(View.GONE, b.drawer.iconRemoveAds.getVisibility());
        assertFalse(ads(activity).isAdsAllowed());

        // Only load() sets lastLoadTime, so a value above 0 proves at least one load ran and loads
        // is at least 1.
        int loads = ads(activity).getLoads();
        assertTrue(ads(activity).getLastLoadTime() > 0);
        // A new client that cannot connect keeps ads off, so no load follows the restore.
        BillingClient.failConnectionForTests = true;
        // BillingClient reads failConnectionForTests in its constructor, so the rebuilt activity's
        // client posts BILLING_CONNECTION_FAILED. The flag stays set until tearDown resets it.
        controller.recreate();
        AdManagerState state = ads(controller.get());
        // loads is at least 1 and equals the earlier count, so the new manager holds the restored
        // state rather than a fresh AdManagerState, which would count 0.
        assertEquals(loads, state.getLoads());
        // The restored state keeps its load count but is expected to come back with its last load
        // time cleared to 0.
        assertEquals(0, state.getLastLoadTime());
    }

    @Test
    public void failedBillingStillShowsDialogsAndDrawerPurchaseFails() throws Exception {
        // The flag is read only while the client is constructed during start. It is cleared right
        // after start so that clients created later can connect.
        BillingClient.failConnectionForTests = true;
        prefs.setNumStarts(6);
        MainActivity activity = start(null).get();
        BillingClient.failConnectionForTests = false;
        // With 6 starts stored, this start is the rate dialog's turn, so a dialog must show even
        // though billing failed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logged("billing_failed Bundle[{}]"));
        assertFalse(ads(activity).isAdsAllowed());

        // With the shown BillingClient, launchPurchaseFlow always posts PURCHASE_FAILED to the
        // main looper. idle() runs that post before the error toast is checked.
        binding(activity).drawer.iconRemoveAds.performClick();
        idle();
        assertTrue(logged("menu_icon Bundle[{}]"));
        assertEquals(activity.getString(R.string.purchases_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the colour dialog and presses the hue strip at x 0, hueY of its height down. It then
     * presses the saturation square at its top-right corner. Only ACTION_DOWN is sent. The
     * expected colours fit a hue proportional to height: 0 gives Color.RED and 1/3 (120 degrees)
     * gives Color.GREEN.
     */
    private static AlertDialog picker(ActivityMainBinding b, float hueY) {
        b.drawer.iconSelectColor.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(R.id.hueView);
        View square = dialog.findViewById(R.id.saturationView);
        touch(hue, MotionEvent.ACTION_DOWN, 0, hueY * hue.getHeight());
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
        return dialog;
    }

    @Test
    public void colourPickerBackKeepsDrawerCancelChangesNothingOkClosesDrawer() throws Exception {
        ActivityMainBinding b = binding(start(null).get());
        b.main.iconOpenMenu.performClick();
        slide(b);
        // cancel() acts like the back key on the dialog. Red is both the pick and the colour reset
        // leaves, so the test checks the drawer and that nothing else changed.
        picker(b, 0f).cancel();
        idle();
        assertEquals(Color.RED, prefs.getBrushColor());
        assertEquals(Color.RED, b.main.drawingView.getPaintColor());
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START));

        // A pick two thirds down the strip, away from red, dismissed with the negative button must
        // leave both prefs and the paint at red.
        picker(b, 2 / 3f).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.RED, prefs.getBrushColor());
        assertEquals(Color.RED, b.main.drawingView.getPaintColor());

        picker(b, 1 / 3f).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The drawer's closing slide is driven to its end before isDrawerOpen is checked.
        slide(b);
        assertEquals(Color.GREEN, prefs.getBrushColor());
        assertEquals(Color.GREEN, b.main.drawingView.getPaintColor());
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** The shown text views inside the button's bounds whose text is the button's description. */
    private static List<View> words(View root, View button) {
        ArrayList<View> found = new ArrayList<>();
        // For TextViews, FIND_VIEWS_WITH_TEXT matches text that contains the description, ignoring
        // case. So a label with extra text around the word is also found.
        root.findViewsWithText(found, button.getContentDescription(), View.FIND_VIEWS_WITH_TEXT);
        // Drops labels that are hidden, collapsed to zero width, or not wholly inside the button.
        // Both rectangles come from bounds(), in window coordinates, so they compare like with
        // like.
        found.removeIf(word -> !word.isShown() || word.getWidth() == 0 || !bounds(button).contains(bounds(word)));
        return found;
    }

    /**
     * getLocationInWindow gives the top-left corner in window coordinates. Adding width and height
     * makes a Rect comparable across views in the same window.
     */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Each icon button shows its word on it, and a touch on the word still clicks the button. */
    private static void wordsShowAndTouchesReach(View root, View... buttons) {
        for (View button : buttons) {
            // Exactly one label. 0 means the word is hidden or outside the button, and 2 means a
            // duplicate word sits on it.
            assertEquals(1, words(root, button).size());
            List<View> clicked = new ArrayList<>();
            // Replacing the listener records which view gets the click and stops the button's real
            // action from running.
            button.setOnClickListener(clicked::add);
            Rect at = bounds(button);
            // The touch is sent to the root at the button's centre, so the hierarchy decides who
            // receives it. If the word's view took the touch, clicked would stay empty.
            touch(root, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY());
            touch(root, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY());
            // View posts its click after ACTION_UP instead of calling it in place, so the looper
            // must run before clicked is checked.
            idle();
            assertEquals(List.of(button), clicked);
        }
    }

    @Test
    public void iconButtonsShowTheirWordsAndAWordGoesWithItsButton() throws Exception {
        // The open-image icon is shown only when this flag is published before start.
        FirebaseRemoteConfig.publish(Map.of("android_feature_open_image_visible", true));
        MainActivity activity = start(null).get();
        ActivityMainBinding b = binding(activity);
        View root = activity.getWindow().getDecorView();
        wordsShowAndTouchesReach(root, b.main.iconOpenMenu, b.main.iconUndo, b.main.iconClear);
        b.drawerLayout.openDrawer(GravityCompat.START);
        // Drawer buttons are checked only after the drawer has slid fully open. While it is
        // closed, words() drops their labels as not shown.
        slide(b);
        wordsShowAndTouchesReach(root, b.drawer.iconNightModeToggle, b.drawer.iconShare,
                b.drawer.iconSelectColor, b.drawer.iconOpenImage, b.drawer.iconAbout);

        b.drawer.iconOpenImage.setVisibility(View.GONE);
        idle();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, b.drawer.iconOpenImage.getContentDescription(), View.FIND_VIEWS_WITH_TEXT);
        // The hidden icon's label is still found but expected at zero width, so the word collapses
        // along with its button. An empty list would throw at get(0).
        assertEquals(0, found.get(0).getWidth());
    }
}
