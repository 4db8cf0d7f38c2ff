// Stand-in for the sticker library (com.xiaopo.flying.sticker): the base of the stickers, placed by its matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** The corners top-left, top-right, bottom-left, bottom-right in view coordinates. */
    float[] corners(Matrix m) {
        float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        m.mapPoints(p);
        return p;
    }

    RectF bound(Matrix m) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        m.mapRect(r);
        return r;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
