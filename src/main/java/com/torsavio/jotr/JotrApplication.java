package com.torsavio.jotr;

import android.app.Application;

import q1.o_2;

import w5.e_2;

public final class JotrApplication extends Application {
    // whether the initialization in onCreate succeeded
    private static boolean initialized;
    public static final Companion Companion = new Companion((e_2) null);
    public static final boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.google.firebase.crashlytics.a_2.a().c(true);

        boolean success;
        // Any exception from o_2.a leaves initialized false instead of failing app start. Callers
        // check isInitialized().
        try {
            o_2.a(this);
            success = true;
        } catch (Exception unused) {
            success = false;
        }

        initialized = success;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }

        public final boolean isInitialized() {
            return JotrApplication.isInitialized();
        }
    }
}
