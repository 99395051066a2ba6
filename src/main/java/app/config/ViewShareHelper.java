/*
 * Shares a snapshot of a view as a PNG image. shareView names the file, and saveViewToCache draws
 * the view to a bitmap on a background thread. It then writes the bitmap into the cache directory,
 * resolves a FileProvider content Uri and posts the result to the main thread. ShareUriListener
 * receives that Uri and calls createShareIntent, which wraps a send intent and a save-as-document
 * intent in one chooser. The finished intent, or null on any failure, reaches the caller's
 * listener.
 */
package app.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.torsavio.jotr.R;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ViewShareHelper extends ContextWrapper {
    public ViewShareHelper(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Uses the view's current laid-out size; a view with zero width or height makes createBitmap
     * throw, which the catch in saveBitmap turns into a null Uri.
     */
    private final Bitmap drawToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    Intent createShareIntent(String fileName, Uri uri, Class<?> exclusionClass) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/png");

        // This second option lets the user save the image as a document titled fileName instead of
        // sending it.
        Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        saveIntent.putExtra(Intent.EXTRA_STREAM, uri);
        saveIntent.putExtra(Intent.EXTRA_TITLE, fileName);
        saveIntent.setType("image/png");

        Intent chooserIntent = Intent.createChooser(
                shareIntent, getBaseContext().getResources().getText(R.string.open_using)
        );
        // The new-task flag lets the chooser start from a non-activity context such as this
        // wrapper.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Initial intents appear as extra targets beside the apps that match the send intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{saveIntent});

        // Component exclusion is only honoured from API 24, so the extra is skipped on older
        // levels or when no class is given.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && exclusionClass != null) {
            chooserIntent.putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS,
                    new ComponentName[]{new ComponentName(getApplicationContext(), exclusionClass)}
            );
        }

        return chooserIntent;
    }

    private final void saveViewToCache(View view, String fileName, Function1<? super Uri, Unit> completionListener) {
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                saveBitmap();
                return Unit.INSTANCE;
            }

            private final void saveBitmap() {
                try {
                    File file = new File(getBaseContext().getCacheDir(), fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        Bitmap bitmap = drawToBitmap(view);
                        if (bitmap != null) {
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }

                        out.flush();
                    } finally {
                        out.close();
                    }
                    file.setReadable(true);

                    // The listener is posted to the main looper so it runs on the UI thread; the
                    // content Uri lets other apps read the file through the provider whose
                    // authority comes from resources.
                    new Handler(Looper.getMainLooper()).post(() ->
                            completionListener.invoke(FileProvider.getUriForFile(
                                    getBaseContext(),
                                    getBaseContext().getString(R.string.file_provider_authority),
                                    file
                            ))
                    );
                } catch (Exception e) {
                    // Any failure, from opening the file to resolving the Uri, reports null so the
                    // caller can handle a failed share.
                    new Handler(Looper.getMainLooper()).post(() -> completionListener.invoke(null));
                }
            }
        });
    }

    public final void shareView(View view, Class<?> exclusionClass, Function1<? super Intent, Unit> intentListener) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(intentListener, "intentListener");

        // create filename
        String fileName = "Jotr-" + System.currentTimeMillis() + ".png";

        saveViewToCache(view, fileName, new ShareUriListener(intentListener, this, fileName, exclusionClass));
    }
}
