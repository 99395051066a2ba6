/*
 * Enables Crashlytics collection when the process starts, then initializes the transport layer and
 * records in a static flag whether that succeeded. The flag can be read through a static method or
 * through the Companion.
 */
package com.torsavio.jotr;

import android.app.Application;

import app.transport.TransportImpl;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JotrApplication extends Application {
    // whether the initialization in onCreate succeeded
    private static boolean initialized;
    public static final Companion Companion = new Companion(null);
    public static final boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        boolean success;
        // Any exception from TransportImpl.initialize leaves initialized false instead of failing app start. Callers
        // check isInitialized().
        try {
            TransportImpl.initialize(this);
            success = true;
        } catch (Exception unused) {
            success = false;
        }

        initialized = success;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads the static flag, which stays false until onCreate has finished a successful
         * initialization.
         */
        public final boolean isInitialized() {
            return JotrApplication.isInitialized();
        }
    }
}
