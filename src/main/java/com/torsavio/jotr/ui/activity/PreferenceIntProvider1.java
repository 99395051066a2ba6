/*
 * Supplies the remote config banner minimum refresh seconds as a zero-argument function, read anew
 * on every invoke, for the AdManager built in MainActivity.
 */
package com.torsavio.jotr.ui.activity;

import app.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferenceIntProvider1 extends Lambda<Integer> implements Function0<Integer> {
    public static final PreferenceIntProvider1 INSTANCE = new PreferenceIntProvider1();

    PreferenceIntProvider1() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return RemoteConfigManager.INSTANCE.getBannerMinRefreshSeconds();
    }
}
