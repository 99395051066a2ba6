/*
 * Loads Firebase Remote Config values for ads and feature flags through three chained asynchronous
 * steps and exposes them through typed getters. initialize() applies the fetch settings, and each
 * step's success listener starts the next: settings, then in-app defaults, then fetchAndActivate.
 * Only the last success sets the shared static configEnabled flag and runs the caller's listener.
 * A failure at any step stops the chain, so the listener is not invoked and configEnabled stays
 * false. Until the flag is set, each value getter returns a hard-coded fallback instead of
 * touching Remote Config.
 */
package app.config;

import kotlin.Unit;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.FirebaseRoot;

import kotlin.jvm.functions.Function0;

import remote.RemoteConfigAccess;

import settings.FetchSettings;

public final class RemoteConfigManager {
    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    /**
     * Set only by onFetchAndActivateSuccess and never cleared, so after one full run the getters
     * read live values for the rest of the process.
     */
    private static boolean configEnabled;

    private RemoteConfigManager() {}

    private final void fetchConfig(Function0<Unit> successListener) {
        FetchSettings settings = RemoteConfigAccess.buildSettings(SettingsConfigurer.INSTANCE);
        getRemoteConfig().setConfigSettingsAsync(settings)
            .addOnFailureListener(error -> logFailure(FetchStep.CONFIG_SETTINGS))
            .addOnSuccessListener(result -> onConfigFetched(successListener, result));
    }

    private final void applyDefaults(Function0<Unit> successListener) {
        // These defaults back getString, getLong and getBoolean for keys the fetched config lacks;
        // android_allow_configuration_change_after_draw_start is not among them.
        getRemoteConfig().setDefaultsAsync(MapsKt.mapOf(
                    TuplesKt.to("android_banner_min_refresh_seconds", 999999),
                    TuplesKt.to("android_interstitial_min_refresh_seconds", 90),
                    TuplesKt.to("android_interstitial_seconds_until_first", 60),
                    TuplesKt.to("android_banner_ad_unit_id", "YOUR_BANNER_AD_UNIT_ID"),
                    TuplesKt.to("android_interstitial_ad_unit_id", "YOUR_INTERSTITIAL_AD_UNIT_ID"),
                    TuplesKt.to("android_feature_open_image_visible", false)
                    ))
            .addOnFailureListener(error -> logFailure(FetchStep.DEFAULTS_SETTINGS))
            .addOnSuccessListener(result -> onDefaultsSet(successListener, result));
    }

    private final void fetchAndActivate(Function0<Unit> successListener) {
        getRemoteConfig().fetchAndActivate()
            .addOnFailureListener(error -> logFailure(FetchStep.FETCH_AND_ACTIVATE))
            .addOnSuccessListener(result -> onFetchAndActivateSuccess(successListener, result));
    }

    private final void logFailure(FetchStep step) {
    }

    private final void onFetchComplete() {
    }

    private final void onConfigFetched(Function0<Unit> successListener, Void result) {
        applyDefaults(successListener);
    }

    private final void onDefaultsSet(Function0<Unit> successListener, Void result) {
        fetchAndActivate(successListener);
    }

    /**
     * The Boolean from fetchAndActivate is not read, so the flag is set even when no newly fetched
     * values were activated.
     */
    private final void onFetchAndActivateSuccess(Function0<Unit> successListener, Boolean result) {
        onFetchComplete();
        configEnabled = true;
        successListener.invoke();
    }

    // Applies settings, then defaults, then fetches and activates; the listener runs once activation succeeds.
    public final void initialize(Function0<Unit> successListener) {
        fetchConfig(successListener);
    }

    public final boolean isConfigChangeAllowedAfterDraw() {
        return configEnabled ? getRemoteConfig().getBoolean("android_allow_configuration_change_after_draw_start") : false;
    }

    public final String getBannerAdUnitId() {
        return configEnabled
            ? getRemoteConfig().getString("android_banner_ad_unit_id")
            : "YOUR_BANNER_AD_UNIT_ID";
    }

    public final int getBannerMinRefreshSeconds() {
        // getLong is narrowed with an int cast, so a remote value outside the int range wraps
        // around.
        return configEnabled
            ? (int) getRemoteConfig().getLong("android_banner_min_refresh_seconds")
            : 999999;
    }

    public final String getInterstitialAdUnitId() {
        return configEnabled
            ? getRemoteConfig().getString("android_interstitial_ad_unit_id")
            : "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    public final int getInterstitialMinRefreshSeconds() {
        return configEnabled
            ? (int) getRemoteConfig().getLong("android_interstitial_min_refresh_seconds")
            : 90;
    }

    public final int getInterstitialSecondsUntilFirst() {
        return configEnabled
            ? (int) getRemoteConfig().getLong("android_interstitial_seconds_until_first")
            : 60;
    }

    public final boolean isFeatureOpenImageVisible() {
        return configEnabled
            ? getRemoteConfig().getBoolean("android_feature_open_image_visible")
            : false;
    }

    public final boolean isConfigEnabled() {
        return configEnabled;
    }

    /**
     * Resolves the Remote Config instance through RemoteConfigAccess on each call rather than
     * caching it.
     */
    private final FirebaseRemoteConfig getRemoteConfig() {
        return RemoteConfigAccess.getRemoteConfig(FirebaseRoot.INSTANCE);
    }

    /**
     * Passed to logFailure to identify which of the three chained calls failed.
     */
    private enum FetchStep {
        CONFIG_SETTINGS,
        DEFAULTS_SETTINGS,
        FETCH_AND_ACTIVATE
    }
}
