// Stand-in for the sticker library (com.xiaopo.flying.sticker): a FrameLayout that draws stickers over its
// children, with handles around the current sticker.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    final List<Sticker> stickers = new ArrayList<>();
    final Matrix downMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 15 * getResources().getDisplayMetrics().density;
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private BitmapStickerIcon touchedIcon;
    private boolean locked;
    boolean constrained;
    Sticker current;
    float downX, downY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    /** Position bits: 1 centre, 2 top, 4 bottom, 8 left, 16 right. The sticker takes half the view. */
    public void addSticker(Sticker sticker, int position) {
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        float w = sticker.getWidth() * scale, h = sticker.getHeight() * scale;
        float x = (position & 8) != 0 ? 0 : (position & 16) != 0 ? getWidth() - w : (getWidth() - w) / 2;
        float y = (position & 2) != 0 ? 0 : (position & 4) != 0 ? getHeight() - h : (getHeight() - h) / 2;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate(x, y);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** The view as the user sees it, children and stickers, without the handles. */
    public Bitmap createBitmap() {
        Sticker shown = current;
        current = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        current = shown;
        return bitmap;
    }

    public void save(File file) {
        try {
            SaveImageUtils.write(createBitmap(), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null || locked) {
            return;
        }
        float[] c = current.corners(current.matrix);
        paint.setColor(Color.WHITE);
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, paint);
        for (BitmapStickerIcon icon : icons) {
            float x = c[2 * icon.gravity], y = c[2 * icon.gravity + 1];
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x, y, radius, paint);
            icon.drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] c = current.corners(current.matrix);
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= radius) {
                return icon;
            }
        }
        return null;
    }

    /** Takes the touch when it starts on a handle or a sticker; a touch elsewhere drops the handles. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        downX = event.getX();
        downY = event.getY();
        touchedIcon = iconAt(downX, downY);
        if (touchedIcon == null) {
            current = null;
            for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                if (stickers.get(i).contains(downX, downY)) {
                    current = stickers.get(i);
                }
            }
        }
        invalidate();
        if (current == null) {
            return false;
        }
        downMatrix.set(current.matrix);
        return true;
    }

    /**
     * Only a single finger is handled and a second pointer does nothing, whereas the library's
     * view zooms and rotates the current sticker with two fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || current == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.event.onMove(this, event);
                } else {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    moved();
                }
                break;
            // Lifting only finishes a handle's action; the library's view also reports a tap on a
            // sticker and a finished drag or zoom to its operation listener, which this stub has
            // none of.
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.event.onUp(this, event);
                    touchedIcon = null;
                }
                break;
        }
        return true;
    }

    /** Brings the current sticker back inside the view when constrained, and redraws. */
    void moved() {
        if (constrained) {
            RectF b = current.bound(current.matrix);
            float dx = b.left < 0 ? -b.left : b.right > getWidth() ? getWidth() - b.right : 0;
            float dy = b.top < 0 ? -b.top : b.bottom > getHeight() ? getHeight() - b.bottom : 0;
            current.matrix.postTranslate(dx, dy);
        }
        invalidate();
    }
}
