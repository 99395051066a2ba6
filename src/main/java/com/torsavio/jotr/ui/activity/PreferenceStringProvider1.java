/*
 * Supplies the remote config banner ad unit id as a zero-argument function, read anew on every
 * invoke, for the AdManager built in MainActivity.
 */
package com.torsavio.jotr.ui.activity;

import app.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PreferenceStringProvider1 extends Lambda<String> implements Function0<String> {
    public static final PreferenceStringProvider1 INSTANCE = new PreferenceStringProvider1();

    PreferenceStringProvider1() {
        super(0);
    }

    @Override
    public final String invoke() {
        return RemoteConfigManager.INSTANCE.getBannerAdUnitId();
    }
}
