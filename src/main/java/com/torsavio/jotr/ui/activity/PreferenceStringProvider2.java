/*
 * Supplies the remote config interstitial ad unit id as a zero-argument function, read anew on
 * every invoke, for the AdManager built in MainActivity.
 */
package com.torsavio.jotr.ui.activity;

import app.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferenceStringProvider2 extends Lambda<String> implements Function0<String> {
    public static final PreferenceStringProvider2 INSTANCE = new PreferenceStringProvider2();

    PreferenceStringProvider2() {
        super(0);
    }

    @Override
    public final String invoke() {
        return RemoteConfigManager.INSTANCE.getInterstitialAdUnitId();
    }
}
