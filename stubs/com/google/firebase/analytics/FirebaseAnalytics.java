// Stand-in for Firebase Analytics, which no registry here serves: there is no analytics service;
// each event is written to the log with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // The context is ignored here, unlike the real getInstance, which uses it.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
