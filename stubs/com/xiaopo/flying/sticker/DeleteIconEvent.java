// Stand-in for the sticker library (com.xiaopo.flying.sticker): the handle that removes the sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements BitmapStickerIcon.IconEvent {
    @Override
    public void onUp(StickerView view, MotionEvent event) {
        view.stickers.remove(view.current);
        view.current = null;
        view.invalidate();
    }
}
