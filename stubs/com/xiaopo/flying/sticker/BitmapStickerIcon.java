// Stand-in for the sticker library (com.xiaopo.flying.sticker): a handle at a corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class BitmapStickerIcon {
    // Bit 1: right side, bit 2: bottom side.
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;

    public interface IconEvent {
        default void onMove(StickerView view, MotionEvent event) {
        }

        default void onUp(StickerView view, MotionEvent event) {
        }
    }

    final Drawable drawable;
    final int gravity;
    IconEvent event;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(IconEvent event) {
        this.event = event;
    }
}
