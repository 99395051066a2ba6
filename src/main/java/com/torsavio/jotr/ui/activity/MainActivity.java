/*
 * Runs the single drawing screen: a DrawingView over an optional background image, a side drawer
 * of tools, ads, a pro purchase that hides the remove-ads entry and turns ads off, and startup
 * dialogs. onCreate wires preferences, analytics, remote config, AdManager and BillingClient, then
 * views and listeners; later work is driven by click handlers, result launchers and billing
 * callbacks arriving in onBillingEvent. Preferences are the shared store for brush size, brush
 * color, night mode and start counters. Drawing, drawer, ad and background state go into the
 * instance bundle for recreation, and the startup dialogs wait until billing reports owned
 * purchases or a failed connection.
 */
package com.torsavio.jotr.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ads.AdManager;

import billing.BillingClient;
import billing.BillingEventType;
import billing.BillingListener;

import colorpicker.ColorPickerDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torsavio.drawingview.DrawingView;
import com.torsavio.jotr.JotrApplication;
import com.torsavio.jotr.R;
import com.torsavio.jotr.functions.NotificationManager;
import com.torsavio.jotr.ui.view.VerticalSeekBar;

import app.config.AppPrefs;
import app.config.ContextUtilsKt;
import app.config.OrientationLocker;
import app.config.RemoteConfigManager;
import app.config.ViewShareHelper;

import app.ui.binding.ActivityMainBinding;

import drawing.DrawState;

import events.AboutEvent;
import events.BillingFailedEvent;
import events.ClearCanvasEvent;
import events.ColorPickedEvent;
import events.ColorPickedEvent.ColorPickAction;
import events.DrawerOpenedEvent;
import events.ImagePickedEvent;
import events.MenuIconEvent;
import events.NightModeEvent;
import events.NotificationPermissionEvent;
import events.PaywallEvent;
import events.PaywallEvent.PaywallSource;
import events.PickImageEvent;
import events.RateEvent;
import events.RateEvent.RateAction;
import events.ReminderOpenedEvent;
import events.RemoveAdsEvent;
import events.RemoveAdsEvent.RemoveAdsAction;
import events.ShareEvent;
import events.ThicknessTouchEvent;
import events.UndoEvent;

import java.util.List;

import result.contract.SinglePermissionContract;
import result.contract.StartActivityForResultContract;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import tracking.AnalyticsTracker;

/**
 * The activity is its own BillingListener and is handed to the BillingClient in onCreate, so
 * connection and purchase results arrive in onBillingEvent.
 */
public final class MainActivity extends AppCompatActivity implements BillingListener {
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion COMPANION = new Companion(null);
    /**
     * Instance-state bundle keys, written in onSaveInstanceState and read back in onCreate when
     * the activity is recreated.
     */
    private static final String ARG_DRAWER_OPENED = "MainActivity.ARG_DRAWER_OPENED";
    private static final String ARG_DRAW_STATE = "MainActivity.ARG_DRAW_STATE";
    private static final String ARG_AD_MANAGER_STATE = "MainActivity.ARG_AD_MANAGER_STATE";
    private static final String ARG_BACKGROUND_IMAGE_URI = "MainActivity.ARG_BACKGROUND_IMAGE_URI";

    /**
     * True on a fresh creation and false on recreation from a saved bundle; it gates the
     * once-per-start work in onCreate and in showStartupDialogs.
     */
    private boolean isFirstLaunch = true;
    /**
     * Largest brush size in pixels, one tenth of the smallest screen width; it is the slider
     * maximum and the base for the first-run default size.
     */
    private int maxBrushSize;
    private BillingClient billing;
    private AppPrefs preferences;
    private AdManager adManager;
    private AnalyticsTracker analytics;
    private ColorPickerDialog colorPickerDialog;
    private ActivityMainBinding binding;
    /**
     * Where the current purchase flow started; set by launchPurchase, reported on
     * PURCHASE_COMPLETE and cleared after a purchase completes or fails.
     */
    private PaywallSource pendingPurchaseSource;
    /**
     * Current background image, saved with instance state; null when none is shown.
     */
    private Uri backgroundImageUri;

    private ActivityResultLauncher<Intent> imagePickLauncher;
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * Both launchers are registered during construction because androidx requires registration
     * before the activity is started; their results come back to svc_onImagePickResult and
     * svc_onNotificationPermissionResult.
     */
    public MainActivity() {
        MainActivity activity = this;
        imagePickLauncher = registerForActivityResult(new StartActivityForResultContract(), result -> svc_onImagePickResult(activity, result));
        notificationPermissionLauncher = registerForActivityResult(new SinglePermissionContract(), granted -> svc_onNotificationPermissionResult(activity, granted));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When the check returns false, creation stops here, before preferences, binding or
        // billing are set up.
        if (!ContextUtilsKt.exitIfResourceMissing(this, "ic_marcel")) {
            return;
        }

        preferences = new AppPrefs(this);

        // analytics
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(this);
        analytics = new AnalyticsTracker(firebase);

        // set flag for first launch
        isFirstLaunch = bundle == null;

        // first launch actions
        if (isFirstLaunch) {
            // update prefs
            preferences.setLastAppOpenTimestamp(System.currentTimeMillis());
            // The start counter picks the theme on the first start and drives the 7-start and
            // 15-start dialog intervals in showStartupDialogs.
            preferences.setNumStarts(preferences.getNumStarts() + 1);

            // init remote config
            RemoteConfigManager remoteConfig = RemoteConfigManager.INSTANCE;
            // Initialization runs only while remote config is not yet enabled; its callback
            // re-evaluates ads, applies the open-image flag and, when the config allows
            // orientation changes after drawing, unlocks the orientation that the empty-state
            // listener may have locked.
            if (!remoteConfig.isConfigEnabled()) {
                MainActivity activity = this;
                remoteConfig.initialize(() -> {
                    activity.refreshAdState();
                    activity.updateOpenImageVisibility();
                    if (RemoteConfigManager.INSTANCE.isConfigChangeAllowedAfterDraw()) {
                        new OrientationLocker(activity).setOrientationLocked(false);
                    }
                    return Unit.INSTANCE;
                });
            }

            // track opening the app from reminder
            if (isOpenedFromReminder()) {
                // Counted once per fresh start, since recreation skips this whole block.
                analytics.track(new ReminderOpenedEvent());
            }

            // empty cache
            ContextUtilsKt.clearCache(this);
        }
        // init (or re-init) notifications
        initNotifications();

        // resolve max brush size
        maxBrushSize = ContextUtilsKt.dpToPx(this, getResources().getConfiguration().smallestScreenWidthDp / 10f);

        // set marker brush size to 1/4 of max size for first run only
        if (preferences.getBrushSize() == 0) {
            // Applies whenever the stored size is zero, using integer division; for example, a max
            // of 90 px gives a default of 22 px.
            preferences.setBrushSize(maxBrushSize / 4);
        }

        // init layout & ads
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The five suppliers are functions, so each time AdManager invokes one it reads the
        // current remote config value, including values fetched after initialization.
        adManager = new AdManager(this,
                binding.main.adViewContainer,
                PreferenceIntProvider1.INSTANCE,
                PreferenceIntProvider2.INSTANCE,
                PreferenceIntProvider3.INSTANCE,
                PreferenceStringProvider1.INSTANCE,
                PreferenceStringProvider2.INSTANCE);
        if (bundle != null) {
            AdManager.AdManagerState adManagerState = ContextUtilsKt.getSerializableCompat(
                    bundle,
                    ARG_AD_MANAGER_STATE,
                    AdManager.AdManagerState.class);
            if (adManagerState != null) {
                adManager.restoreState(adManagerState);
                // Only the last load time is discarded from the restored state; the other restored
                // fields stay as saved.
                adManager.getState().setLastLoadTime(0L);
            }
        }

        // init billing
        List<String> proProductId = CollectionsKt.listOf("sku_pro_1");
        String licenseKey = getString(R.string.public_license_key);
        // Startup dialogs and the first ad refresh wait for this client to report through
        // onBillingEvent.
        billing = new BillingClient(this, proProductId, null, false, licenseKey, false, false, false, false, this, 232, null);

        // These run after preferences, maxBrushSize and the binding exist, because they read brush
        // values and views; setupDrawer may post an automatic drawer opening.
        setupDrawingView();
        setupThicknessSlider();
        setupDrawer();
        updateOpenImageVisibility();

        // apply theme as preference
        boolean isNightMode = (preferences.getNumStarts() == 1 ?
                ContextUtilsKt.isDarkTheme(this) :
                preferences.isNightMode()
        );
        // On the very first start (numStarts 1) the system dark theme decides, later the stored
        // flag; passing isFirstLaunch resets the brush to the theme color only on fresh creation,
        // while recreation keeps the stored brush color.
        applyTheme(isNightMode, isFirstLaunch);

        MainActivity activity = this;

        // init night mode click listener (toggle)
        binding.drawer.iconNightModeToggle.setOnClickListener(v -> svc_onNightModeClicked(activity, v));

        // init share click listener
        binding.drawer.iconShare.setOnClickListener(v -> svc_onShareClicked(activity, v));

        // init set color click listener
        binding.drawer.iconSelectColor.setOnClickListener(v -> svc_onColorClicked(activity, v));

        // init set background click listener
        binding.drawer.iconOpenImage.setOnClickListener(v -> svc_onImageClicked(activity, v));

        // open about
        binding.drawer.iconAbout.setOnClickListener(v -> svc_onAboutClicked(activity, v));

        // remove ads
        binding.drawer.iconRemoveAds.setOnClickListener(v -> svc_onMenuIconClicked(activity, v));

        // open drawer
        View menuButtonView = binding.main.iconOpenMenu;
        menuButtonView.setOnClickListener(v -> svc_onMenuClicked(activity, v));
        menuButtonView.setOnLongClickListener(v -> svc_onMenuLongClicked(activity, v));

        // clear canvas (toggle back)
        View drawingToggleView = binding.main.iconClear;
        drawingToggleView.setOnClickListener(v -> svc_onDrawingToggleClicked(activity, v));
        drawingToggleView.setOnLongClickListener(v -> svc_onClearLongClicked(activity, v));

        // undo view
        View undoRedoView = binding.main.iconUndo;
        undoRedoView.setOnClickListener(v -> svc_onUndoClicked(activity, v));
        undoRedoView.setOnLongClickListener(v -> svc_onUndoLongClicked(activity, v));

        // A shared image takes priority; the saved background uri is restored only when the launch
        // intent carried none.
        if (!handleSendIntent(getIntent())) {
            // restore background image - only if not already loaded from intent to prevent overwriting it
            if (bundle != null) {
                Uri backgroundUri = ContextUtilsKt.getParcelableCompat(bundle, ARG_BACKGROUND_IMAGE_URI, Uri.class);
                if (backgroundUri != null) {
                    setBackgroundImage(backgroundUri);
                }
            }
        }

        if (bundle != null) {
            // restore drawing view state
            DrawState drawState = ContextUtilsKt.getSerializableCompat(bundle, ARG_DRAW_STATE, DrawState.class);
            if (drawState != null) {
                binding.main.drawingView.setState(drawState);
            }

            // restore drawer state
            if (bundle.getBoolean(ARG_DRAWER_OPENED)) {
                // Posted to the drawer layout's queue so it runs after layout; svc_reopenDrawer
                // opens without animation to match the pre-recreation state.
                binding.drawerLayout.post(() -> svc_reopenDrawer(activity));
            }
        }
    }

    @Override
    public void onDestroy() {
        billing.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Images shared while the activity is already running replace the background here; the
        // boolean result is not needed on this path.
        handleSendIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Close the drawer if open and back was pressed, otherwise exit as usual
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // drawer preference
        outState.putBoolean(ARG_DRAWER_OPENED, binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        // last drawn state
        outState.putSerializable(ARG_DRAW_STATE, binding.main.drawingView.getState());
        // ad manager state
        outState.putSerializable(ARG_AD_MANAGER_STATE, adManager.getState());
        // image background
        outState.putParcelable(ARG_BACKGROUND_IMAGE_URI, backgroundImageUri);

        // A null background uri is stored as null and reads back as null in onCreate, so no image
        // is restored.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBillingEvent(BillingEventType event, String productId, Integer responseCode) {
        // Billing callbacks can arrive after the activity has begun finishing, so they are dropped
        // once it is finishing or destroyed.
        if (!isActivityAlive()) {
            return;
        }
        switch (event) {
            // Owned purchases queried or connection failed both end the billing startup: ads are
            // re-evaluated and startup dialogs shown. Returning here leaves any pending purchase
            // source untouched.
            case QUERY_OWNED_PURCHASES_COMPLETE:
            case BILLING_CONNECTION_FAILED:
                refreshAdState();
                showStartupDialogs();
                if (event == BillingEventType.BILLING_CONNECTION_FAILED) {
                    analytics.track(new BillingFailedEvent());
                }
                return;

            // Failed and completed purchases break out of the switch so pendingPurchaseSource is
            // cleared below.
            case PURCHASE_FAILED:
                Toast.makeText(this, R.string.purchases_error, Toast.LENGTH_LONG).show();
                break;

            case PURCHASE_COMPLETE:
                refreshAdState();
                // A completion with no recorded source, for example one without a prior
                // launchPurchase in this instance, is reported as UNKNOWN.
                analytics.track(new PaywallEvent(pendingPurchaseSource != null ? pendingPurchaseSource : PaywallSource.UNKNOWN));
                break;

            default:
                // Any other event type is ignored and keeps the pending source.
                return;
        }
        pendingPurchaseSource = null;
    }

    /**
     * Pro status is asked of the billing client each time rather than kept in a field.
     */
    private boolean isProPurchased() {
        return billing.isPurchased("sku_pro_1");
    }

    /**
     * The source is stored before the flow starts so a later PURCHASE_COMPLETE can attribute the
     * purchase; only the MENU_ICON and DIALOG sources log an extra event here.
     */
    private void launchPurchase(PaywallSource source) {
        pendingPurchaseSource = source;
        switch (source) {
            case MENU_ICON:
                analytics.track(new MenuIconEvent());
                break;
            case DIALOG:
                analytics.track(new RemoveAdsEvent(RemoveAdsAction.REMOVE));
                break;
        }
        BillingClient.launchPurchaseFlow(billing, this, "sku_pro_1", null, null, null, 0, 60, null);
    }

    /**
     * True only when the launch intent has extras with the reminder flag set; a missing intent or
     * missing extras counts as false.
     */
    private boolean isOpenedFromReminder() {
        Intent intent = getIntent();
        return intent != null &&
                intent.getExtras() != null &&
                intent.getExtras().getBoolean("NotificationManager.ARG_REMINDER_TO_ACTIVITY");
    }

    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * With isNewTheme true the paint color comes from resources, the bright board color in night
     * mode and the dark one otherwise; with false the stored brush color is kept. The opposite
     * resource becomes the drawing container background, and both color and mode are written back
     * to preferences.
     */
    private void applyTheme(boolean isNightMode, boolean isNewTheme) {
        final int boardColor, iconColor;
        if (isNewTheme) {
            boardColor = ContextCompat.getColor(this,
                    isNightMode ? R.color.board_color_bright : R.color.board_color_dark);
        } else {
            boardColor = preferences.getBrushColor();
        }
        iconColor = ContextCompat.getColor(this,
                isNightMode ? R.color.board_color_dark : R.color.board_color_bright);
        final int iconResource = isNightMode ? R.drawable.ic_nightmode_pressed : R.drawable.ic_nightmode_normal;

        // set values to settings
        preferences.setBrushColor(boardColor);
        preferences.setNightMode(isNightMode);

        // set resources to views
        binding.main.drawingView.setPaintColor(boardColor);
        // A transparent canvas lets the container background and any background image show behind
        // the strokes.
        binding.main.drawingView.setCanvasColor(Color.TRANSPARENT);
        binding.main.drawingContainer.setBackgroundColor(iconColor);
        binding.drawer.iconNightModeToggle.setImageResource(iconResource);
        // SRC_ATOP tints only the swatch's opaque pixels with the brush color.
        binding.drawer.iconSelectedColor.getBackground().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(boardColor, BlendModeCompat.SRC_ATOP));
    }

    private void updateOpenImageVisibility() {
        // Runs in onCreate and again from the remote config callback once values arrive.
        binding.drawer.iconOpenImage.setVisibility(RemoteConfigManager.INSTANCE.isFeatureOpenImageVisible() ? View.VISIBLE : View.GONE);
    }

    private void refreshAdState() {
        // Ads are allowed only when all five conditions hold, so before billing is ready or before
        // remote config is enabled they stay off.
        adManager.setAdsAllowed(
                !isProPurchased()
                        && billing.isReady()
                        && !ContextUtilsKt.isTestEnvironment()
                        && JotrApplication.Companion.isInitialized()
                        && RemoteConfigManager.INSTANCE.isConfigEnabled());

        adManager.pause();
        adManager.load(false, false);

        // The remove-ads entry is hidden once pro is owned and shown otherwise, including while
        // billing is not ready.
        binding.drawer.iconRemoveAds.setVisibility(isProPurchased() ? View.GONE : View.VISIBLE);
    }

    private void showStartupDialogs() {
        // Only fresh starts show dialogs; rotation or other recreation shows none.
        if (!isFirstLaunch) {
            return;
        }

        // request notification permission if needed
        if (NotificationManager.INSTANCE.requestPermissionIfNeeded(this, notificationPermissionLauncher)) {
            return;
        }

        MainActivity activity = this;

        // pick a dialog to show
        // show rate dialog every 7 app starts (not when opened from reminder)
        if (!isOpenedFromReminder()
            && !preferences.isRateCompleted() && (preferences.getNumStarts() % 7 == 0)) {

            // resolve dialog
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogDefault)
                    .create();
            // Rate and never both mark rating completed, which stops this dialog for good; not now
            // leaves it due again at the next multiple of 7.
            dialog.setTitle(R.string.app_useful);
            dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_rate_app, null));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.rate), (d, which) -> svc_onRateClicked(activity, d, which));
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.not_now), (d, which) -> svc_onRateLaterClicked(activity, d, which));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.never), (d, which) -> svc_onRateNeverClicked(activity, d, which));
            dialog.setCanceledOnTouchOutside(false);

            // show dialog
            dialog.show();
        }
        // show remove ads dialog every 15 app starts (and not already on pro)
        else if (!isProPurchased() && (preferences.getNumStarts() % 15 == 0)) {

            // resolve dialog
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogDefault)
                    .create();
            // Reached only when the rate dialog was skipped: at 105 starts, divisible by both 7
            // and 15, the rate dialog wins unless rating is done or the start came from a
            // reminder, while at 15 or 30 starts only this dialog qualifies.
            dialog.setTitle(getString(R.string.hello_there));
            dialog.setMessage(getString(R.string.remove_ads_desc));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.remove_ads), (d, which) -> svc_onRemoveAdsClicked(activity, d, which));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.not_now), (d, which) -> svc_onRemoveAdsDismissed(activity, d, which));
            dialog.setCanceledOnTouchOutside(false);

            // show dialog
            dialog.show();
        }
    }

    private void shareDrawing() {
        // The progress indicator stays visible until the share helper calls back; the callback
        // hides it only while the activity is alive.
        binding.drawer.shareProgress.setVisibility(View.VISIBLE);
        final ViewShareHelper shareHelper = new ViewShareHelper(this);
        // A null intent starts nothing, and any exception from startActivity is caught and dropped
        // so a failed share does not end the activity.
        shareHelper.shareView(binding.main.drawingContainer, MainActivity.class, new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(Intent intent) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } catch (Exception ignored) {
                    }
                    binding.drawer.shareProgress.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
        });
        // Tracked when sharing starts, before the helper reports back.
        analytics.track(new ShareEvent());
    }

    private void svc_reopenDrawer(MainActivity activity) {
        binding.drawerLayout.openDrawer(GravityCompat.START, false);
    }

    private void svc_onAboutClicked(MainActivity activity, View view) {
        activity.openAbout();
    }

    private void svc_onMenuIconClicked(MainActivity activity, View view) {
        activity.launchPurchase(PaywallSource.MENU_ICON);
    }

    private void svc_onImageClicked(MainActivity activity, View view) {
        activity.pickImage();
    }

    private void svc_onColorClicked(MainActivity activity, View view) {
        activity.showColorPicker();
    }

    private void svc_onShareClicked(MainActivity activity, View view) {
        activity.shareDrawing();
    }

    private void svc_onThicknessTouched(MainActivity activity, View view, MotionEvent event) {
        switch (event.getAction()) {
            // Release or cancel restores the normal thumb and resumes ads; press shows the pressed thumb.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                binding.drawer.selectBrushSizeView.setThumb(ContextCompat.getDrawable(this, R.drawable.thickness_thumb_normal));
                adManager.resume(true);
                analytics.track(new ThicknessTouchEvent());
                break;

            case MotionEvent.ACTION_DOWN:
                binding.drawer.selectBrushSizeView.setThumb(ContextCompat.getDrawable(this, R.drawable.thickness_thumb_pressed));
                break;
        }
    }

    private void svc_onNightModeClicked(MainActivity activity, View view) {
        // The new mode is the inverse of the stored flag; passing true also resets the brush to
        // the theme color, replacing a custom color.
        boolean isNightMode = !preferences.isNightMode();
        applyTheme(isNightMode, true);
        analytics.track(new NightModeEvent(preferences.isNightMode()));
    }

    private void svc_onMenuClicked(MainActivity activity, View view) {
        // Drawing is disabled by the drawer listener from setupDrawer once the drawer is open.
        binding.drawerLayout.openDrawer(GravityCompat.START, true);
        // pause ads when drawer opened
        adManager.pause();
        analytics.track(new DrawerOpenedEvent());
    }

    private boolean svc_onMenuLongClicked(MainActivity activity, View view) {
        Toast.makeText(activity, R.string.menu, Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so releasing it can still fire the
        // click listener that opens the drawer.
        return false;
    }

    private void svc_onUndoClicked(MainActivity activity, View view) {
        // On an empty canvas this redoes everything, otherwise it undoes one step; see
        // toggleUndoRedo.
        toggleUndoRedo(activity.binding.main.drawingView);
        adManager.pause();
        analytics.track(new UndoEvent());
    }

    private boolean svc_onUndoLongClicked(MainActivity activity, View view) {
        Toast.makeText(activity, R.string.undo, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void svc_onDrawingToggleClicked(MainActivity activity, View view) {
        activity.toggleDrawing();
        adManager.pause();
        adManager.resume(true);
        analytics.track(new ClearCanvasEvent());
    }

    private boolean svc_onClearLongClicked(MainActivity activity, View view) {
        Toast.makeText(activity, R.string.clear, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void svc_onRateClicked(MainActivity activity, DialogInterface dialog, int which) {
        analytics.track(new RateEvent(RateAction.RATE));
        // Marks rating done so the every-7-starts dialog stops, then opens the store page.
        preferences.setRateCompleted(true);
        ContextUtilsKt.openAppStorePage(this);
    }

    private void svc_onRateLaterClicked(MainActivity activity, DialogInterface dialog, int which) {
        analytics.track(new RateEvent(RateAction.NOT_NOW));
    }

    private void svc_onRateNeverClicked(MainActivity activity, DialogInterface dialog, int which) {
        analytics.track(new RateEvent(RateAction.NEVER));
        preferences.setRateCompleted(true);
    }

    private void svc_onRemoveAdsClicked(MainActivity activity, DialogInterface dialog, int which) {
        launchPurchase(PaywallSource.DIALOG);
    }

    private void svc_onRemoveAdsDismissed(MainActivity activity, DialogInterface dialog, int which) {
        analytics.track(new RemoveAdsEvent(RemoveAdsAction.NOT_NOW));
    }

    private void toggleDrawing() {
        // A tap on a drawn canvas undoes all strokes, which toggleUndoRedo can bring back with
        // redoAll; a tap on an already empty canvas resets the view and removes the background
        // image.
        if (binding.main.drawingView.isEmpty()) {
            binding.main.drawingView.reset();
            setBackgroundImage(null);
        } else {
            binding.main.drawingView.clearStrokes();
            binding.main.drawingView.undoAll();
        }
    }

    private void toggleUndoRedo(DrawingView drawingView) {
        // An empty view redoes everything, restoring a canvas cleared by toggleDrawing; otherwise
        // one step is undone, and if that leaves the view empty it is reset.
        if (drawingView.isEmpty()) {
            drawingView.redoAll();
        } else {
            drawingView.undo();
            if (drawingView.isEmpty()) {
                drawingView.reset();
            }
        }
    }

    private void pickImage() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The result arrives in svc_onImagePickResult; this event counts picker launches, not
        // chosen images.
        imagePickLauncher.launch(pickIntent);
        analytics.track(new PickImageEvent());
    }

    private void svc_onImagePickResult(MainActivity activity, ActivityResult result) {
        // A cancelled pick, a missing result intent or a missing uri leaves the current background
        // unchanged.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    setBackgroundImage(uri);
                    analytics.track(new ImagePickedEvent());
                }
            }
        }
    }

    private void svc_onNotificationPermissionResult(MainActivity activity, Boolean granted) {
        // A denial is neither tracked nor acted on; a grant re-runs initNotifications so the
        // reminder is rescheduled.
        if (granted) {
            analytics.track(new NotificationPermissionEvent(granted));
            initNotifications();
        }
    }

    /**
     * The dialog starts from the stored brush color. onColorSelected applies a color but keeps the
     * drawer open, onColorChosen applies it and closes the drawer, and onCancel changes nothing.
     */
    private void showColorPicker() {
        final int currentColor = preferences.getBrushColor();
        ColorPickerDialog.ColorPickerListener listener = new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int color) {
                applyBrushColor(color, false);
                analytics.track(new ColorPickedEvent(ColorPickAction.OUTSIDE));
            }

            @Override
            public void onColorChosen(int color) {
                applyBrushColor(color, true);
                analytics.track(new ColorPickedEvent(ColorPickAction.OK));
            }

            @Override
            public void onCancel() {
                analytics.track(new ColorPickedEvent(ColorPickAction.CANCEL));
            }
        };
        colorPickerDialog = new ColorPickerDialog(this, currentColor, listener);
        colorPickerDialog.show();
    }

    /**
     * Preferences, paint and swatch are updated together so they stay in step; ads resume after
     * either kind of pick.
     */
    private void applyBrushColor(int color, boolean isChosen) {
        preferences.setBrushColor(color);
        binding.main.drawingView.setPaintColor(color);
        binding.drawer.iconSelectedColor.getBackground().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP));
        if (isChosen) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
        adManager.resume(true);
    }

    private boolean handleSendIntent(Intent intent) {
        // Only ACTION_SEND with an image MIME type, such as image/png, is handled; anything else
        // returns false so onCreate can fall back to the saved background.
        if (intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_SEND)
                && intent.getType() != null && intent.getType().startsWith("image/")) {
            Uri backgroundUri = ContextUtilsKt.getParcelableExtraCompat(intent, Intent.EXTRA_STREAM, Uri.class);
            if (backgroundUri != null) {
                // With the stream extra removed, another pass over this same Intent object finds
                // no uri and returns false.
                intent.removeExtra(Intent.EXTRA_STREAM);
                setBackgroundImage(backgroundUri);
                return true;
            }
        }
        return false;
    }

    private void setBackgroundImage(Uri imageUri) {
        // access to the uri may be denied
        try {
            // The field is assigned before loading, so it holds the uri even when loading throws;
            // a null uri from toggleDrawing clears both field and image.
            backgroundImageUri = imageUri;
            binding.main.drawingBackgroundImage.setImageURI(imageUri);
        } catch (SecurityException e) {
            Log.e("Jotr", e.getMessage(), e);
        }
    }

    private void setupThicknessSlider() {
        VerticalSeekBar seekBar = binding.drawer.selectBrushSizeView;
        // The slider runs from 0 to maxBrushSize and starts at the stored size.
        seekBar.setMax(maxBrushSize);
        seekBar.setProgress(preferences.getBrushSize());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes reported with fromUser false and above zero are applied, so this
                // listener never stores a size of zero, which would retrigger the first-run
                // default in onCreate.
                if (!fromUser && progress > 0) {
                    binding.main.drawingView.setBrushSize(progress);
                    preferences.setBrushSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        MainActivity activity = this;
        seekBar.setOnTouchListener((view, event) -> {
            activity.svc_onThicknessTouched(activity, view, event);
            // Returning false lets the seek bar still process the touch after the thumb swap and
            // ad handling.
            return false;
        });
    }

    private void setupDrawingView() {
        binding.main.drawingView.setBrushSize(preferences.getBrushSize());
        binding.main.drawingView.setPaintColor(preferences.getBrushColor());
        // A non-empty canvas keeps the screen on and, unless remote config allows changes after
        // drawing, locks orientation; an empty canvas releases both.
        binding.main.drawingView.setListenerEmptyState(isEmpty -> {
            if (!RemoteConfigManager.INSTANCE.isConfigChangeAllowedAfterDraw()) {
                new OrientationLocker(this).setOrientationLocked(!isEmpty);
            }
            setKeepScreenOn(!isEmpty);
            return Unit.INSTANCE;
        });
        binding.main.drawingView.setListenerDrawingInProgress(b -> {
            // Ads pause whenever the view reports that drawing is not in progress.
            if (!b) {
                adManager.pause();
            }
            return Unit.INSTANCE;
        });
    }

    private void setupDrawer() {
        // Locked closed blocks swipe gestures, so the drawer opens only through openDrawer calls:
        // the menu button, state restore and the first-run opening.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.setFocusableInTouchMode(false);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open, the unfinished stroke is dropped and drawing is
                // disabled so touches do not reach the canvas behind it.
                binding.main.drawingView.resetCurrentStroke();
                binding.main.drawingView.setDrawingEnabled(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                binding.main.drawingView.setDrawingEnabled(true);
                // Closing the drawer once marks it learned, which stops the automatic opening
                // below on later starts.
                if (!preferences.isDrawerLearned()) {
                    preferences.setDrawerLearned(true);
                }
            }
        });
        if (!preferences.isDrawerLearned()) {
            MainActivity activity = this;
            // Posted so the drawer opens after layout; it repeats on each creation until the
            // drawer has been closed once.
            binding.drawerLayout.post(() -> svc_openDrawerDeferred(activity));
        }
    }

    private void svc_openDrawerDeferred(MainActivity activity) {
        binding.drawerLayout.openDrawer(GravityCompat.START, true);
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
        analytics.track(new AboutEvent());
    }

    private void initNotifications() {
        // Called from onCreate on every creation and again after notification permission is
        // granted; the existing reminder is cancelled before a new one is scheduled.
        NotificationManager notificationManager = NotificationManager.INSTANCE;
        // on startup, make sure any existing notifications get cancelled
        notificationManager.cancelReminder(getBaseContext());
        // init (or re-init) notifications; mask 2 leaves the delay at its default
        NotificationManager.scheduleReminderDefaults(notificationManager, getBaseContext(), 0L, 2, null);
    }
}
