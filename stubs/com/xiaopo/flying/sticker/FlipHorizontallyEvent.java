// Stand-in for the sticker library (com.xiaopo.flying.sticker): the handle that mirrors the sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements BitmapStickerIcon.IconEvent {
    @Override
    public void onUp(StickerView view, MotionEvent event) {
        view.current.flipped = !view.current.flipped;
        view.invalidate();
    }
}
