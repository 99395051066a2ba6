/*
 * Acts as a one-argument Kotlin lambda, passed to RemoteConfigAccess.buildSettings, that sets a
 * FetchSettings.Builder's minimum fetch interval to 43200 seconds.
 */
package app.config;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import settings.FetchSettings;

final class SettingsConfigurer extends Lambda implements Function1 {
    public static final SettingsConfigurer INSTANCE = new SettingsConfigurer();

    SettingsConfigurer() {
        super(1);
    }

    public final void configure(FetchSettings.Builder $this$remoteConfigSettings) {
        // 12 hours
        $this$remoteConfigSettings.setMinFetchIntervalSeconds(43200L);
    }

    @Override
    public Object invoke(Object receiver) {
        // The raw receiver must be a FetchSettings.Builder, or the cast throws ClassCastException.
        configure((FetchSettings.Builder) receiver);
        return Unit.INSTANCE;
    }
}
