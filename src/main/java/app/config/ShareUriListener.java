package app.config;

import android.content.Intent;
import android.net.Uri;

import k5.s_2;

import v5.l_2;

import w5.h_2;

/**
 * Turns the URI callback into an Intent callback. A null URI is passed on as a null intent, so the
 * caller is always called once.
 */
final class ShareUriListener extends h_2 implements l_2 {
        final l_2<? super Intent, s_2> intentListener;
        final ViewShareHelper viewShareHelper;
        final String fileName;
        final Class<?> exclusionClass;

        ShareUriListener(l_2<? super Intent, s_2> intentListener, ViewShareHelper viewShareHelper, String fileName, Class<?> exclusionClass) {
            super(1);
            this.intentListener = intentListener;
            this.viewShareHelper = viewShareHelper;
            this.fileName = fileName;
            this.exclusionClass = exclusionClass;
        }

        public final void onUriReady(Uri it) {
            if (it != null) {
                intentListener.d(viewShareHelper.createShareIntent(fileName, it, exclusionClass));
            } else {
                intentListener.d(null);
            }
        }

        /**
         * The cast requires p1 to be a Uri or null.
         */
        @Override
        public Object d(Object p1) {
            onUriReady((Uri) p1);
            return s_2.a;
        }
    }
