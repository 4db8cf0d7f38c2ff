// Stand-in for the sticker library (com.xiaopo.flying.sticker): the handle that scales the sticker with the drag.
package com.xiaopo.flying.sticker;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Only scales, about the sticker's starting centre; the library's zoom handle also rotates the
 * sticker with the drag.
 */
public class ZoomIconEvent implements BitmapStickerIcon.IconEvent {
    @Override
    public void onMove(StickerView view, MotionEvent event) {
        RectF start = view.current.bound(view.downMatrix);
        float scale = (float) (Math.hypot(event.getX() - start.centerX(), event.getY() - start.centerY())
                / Math.hypot(view.downX - start.centerX(), view.downY - start.centerY()));
        if (view.constrained) {
            scale = Math.min(scale, Math.min(view.getWidth() / start.width(), view.getHeight() / start.height()));
        }
        view.current.matrix.set(view.downMatrix);
        view.current.matrix.postScale(scale, scale, start.centerX(), start.centerY());
        view.moved();
    }
}
