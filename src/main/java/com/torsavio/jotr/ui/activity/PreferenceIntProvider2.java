/*
 * Supplies the remote config interstitial minimum refresh seconds as a zero-argument function,
 * read anew on every invoke, for the AdManager built in MainActivity.
 */
package com.torsavio.jotr.ui.activity;

import app.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferenceIntProvider2 extends Lambda<Integer> implements Function0<Integer> {
    public static final PreferenceIntProvider2 INSTANCE = new PreferenceIntProvider2();

    PreferenceIntProvider2() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return RemoteConfigManager.INSTANCE.getInterstitialMinRefreshSeconds();
    }
}
