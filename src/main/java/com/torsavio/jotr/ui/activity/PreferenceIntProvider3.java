/*
 * Supplies the remote config seconds before the first interstitial as a zero-argument function,
 * read anew on every invoke, for MainActivity's AdManager.
 */
package com.torsavio.jotr.ui.activity;

import app.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferenceIntProvider3 extends Lambda<Integer> implements Function0<Integer> {
    public static final PreferenceIntProvider3 INSTANCE = new PreferenceIntProvider3();

    PreferenceIntProvider3() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return RemoteConfigManager.INSTANCE.getInterstitialSecondsUntilFirst();
    }
}
