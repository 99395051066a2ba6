/*
 * Mutable, serializable brush settings (color, brush size and the eraser flag) that
 * Converters.toPaint turns into a Paint.
 */
package model;

import java.io.Serializable;

public final class PaintOptions implements Serializable {
    private int color;
    private float brushSize;
    private boolean erasing;

    public PaintOptions(int color, float brushSize, boolean erasing) {
        this.color = color;
        this.brushSize = brushSize;
        this.erasing = erasing;
    }

    public final int getColor() {
        return color;
    }

    public final float getBrushSize() {
        return brushSize;
    }

    public final boolean isErasing() {
        return erasing;
    }

    /**
     * DrawState stores this object itself in each pair, so a setter called after addStroke also
     * changes that stroke's paint.
     */
    public final void setColor(int color) {
        this.color = color;
    }

    public final void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public final void setErasing(boolean erasing) {
        this.erasing = erasing;
    }
}
