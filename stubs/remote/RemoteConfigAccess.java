// Stand-in for Remote Config's Kotlin extensions (the config instance and the settings builder
// function), which no registry here serves.
package remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import core.FirebaseRoot;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import settings.FetchSettings;

public final class RemoteConfigAccess {
    private RemoteConfigAccess() {
    }

    public static FirebaseRemoteConfig getRemoteConfig(FirebaseRoot root) {
        return FirebaseRemoteConfig.getInstance();
    }

    // Runs init on a new builder and builds the settings.
    public static FetchSettings buildSettings(Function1<? super FetchSettings.Builder, Unit> init) {
        FetchSettings.Builder builder = new FetchSettings.Builder();
        init.invoke(builder);
        return builder.build();
    }
}
