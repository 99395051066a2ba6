/*
 * Paints a saturation/value picker for one hue. It fills its measured bounds with a horizontal
 * white-to-hue gradient multiplied by a vertical white-to-black gradient. setHue stores the hue
 * and invalidates, so onDraw rebuilds the hue gradient on the next pass.
 */
package com.torsavio.jotr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * This view represents color picker saturation/value view.
 */
public final class ColorPickerSaturationView extends View {

    private final Paint paint = new Paint();
    /**
     * Saturation and value stay at 1, so HSVToColor gives the full-strength colour of the current
     * hue.
     */
    private final float[] hsv = new float[]{1f, 1f, 1f};

    /**
     * Built on first draw with the height measured then, and reused afterwards.
     */
    private final Lazy valueShader = LazyKt.lazy(() -> new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP));

    private Shader getValueShader() {
        return (Shader) valueShader.getValue();
    }

    public ColorPickerSaturationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerSaturationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int rgb = Color.HSVToColor(hsv);

        LinearGradient saturationShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, rgb, Shader.TileMode.CLAMP);
        // Multiplying gives white at top-left, the pure hue at top-right and black along the
        // bottom; for example, hue 0 puts red at top-right.
        paint.setShader(new ComposeShader(
                getValueShader(),
                saturationShader,
                PorterDuff.Mode.MULTIPLY));

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    public final void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }
}
