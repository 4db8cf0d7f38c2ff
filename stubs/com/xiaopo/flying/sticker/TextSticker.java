// Stand-in for the sticker library (com.xiaopo.flying.sticker): a sticker that shows a text in a fixed box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private String text = "";
    private StaticLayout layout;

    public TextSticker(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = width / 3;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /** Takes the largest text size, from the box height down, whose lines fit the box. */
    public void resizeText() {
        // Sizes run from the box height down to 1 px; the library starts from its maximum text
        // size, stops at its minimum and then shortens the text with an ellipsis.
        for (float size = height; ; size--) {
            paint.setTextSize(size);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            if (layout.getHeight() <= height || size <= 1) {
                return;
            }
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
