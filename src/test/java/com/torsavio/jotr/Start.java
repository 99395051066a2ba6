/*
 * Native graphics mode makes the decor view draw real pixels. Idling the main looper before
 * drawing runs posted layout and UI work, so the bitmap shows the settled screen. The file path is
 * relative and resolves against the test's working directory.
 */
package com.torsavio.jotr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torsavio.jotr.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for Robolectric: starts JotrApplication and MainActivity (create, start,
 * resume, visible) and saves what the window shows as target/jotr-start.png. Run by the README's
 * start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out window; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/jotr-start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
