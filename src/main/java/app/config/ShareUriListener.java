/*
 * Adapts the Uri callback of a view share into an Intent callback. When the cached image Uri
 * arrives, it builds the chooser intent through ViewShareHelper and hands it to the listener. A
 * null Uri, meaning saving failed, is forwarded as a null intent.
 */
package app.config;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ShareUriListener extends Lambda implements Function1 {
        final Function1<? super Intent, Unit> intentListener;
        final ViewShareHelper viewShareHelper;
        final String fileName;
        final Class<?> exclusionClass;

        ShareUriListener(Function1<? super Intent, Unit> intentListener, ViewShareHelper viewShareHelper, String fileName, Class<?> exclusionClass) {
            // Arity 1 marks this lambda as taking a single argument.
            super(1);
            this.intentListener = intentListener;
            this.viewShareHelper = viewShareHelper;
            this.fileName = fileName;
            this.exclusionClass = exclusionClass;
        }

        public final void onUriReady(Uri it) {
            if (it != null) {
                intentListener.invoke(viewShareHelper.createShareIntent(fileName, it, exclusionClass));
            } else {
                intentListener.invoke(null);
            }
        }

        @Override
        public Object invoke(Object p1) {
            onUriReady((Uri) p1);
            return Unit.INSTANCE;
        }
    }
