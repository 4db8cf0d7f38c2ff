// Stand-in for the rating bar library (com.willy.ratingbar): only what the app calls. Five stars, filled up to the
// rating; a touch sets the rating and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseRatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stars = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    /**
     * The attribute set only reaches View; star count, step size and star drawables set in XML are
     * ignored here, while the library reads them.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(5, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(5 * size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        stars.reset();
        float cell = w / 5f, r = Math.min(cell, h) * 0.45f;
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 10; k++) {
                double a = Math.PI * k / 5 - Math.PI / 2;
                float d = k % 2 == 0 ? r : r * 0.4f;
                float x = (float) (cell * (i + 0.5f) + d * Math.cos(a)), y = (float) (h / 2f + d * Math.sin(a));
                if (k == 0) stars.moveTo(x, y);
                else stars.lineTo(x, y);
            }
            stars.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawPath(stars, paint);
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * rating / 5, getHeight());
        paint.setColor(0xFFFFC107);
        canvas.drawPath(stars, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The rating changes only when the finger lifts, and always to a whole star (a lift at 30%
        // of the width gives ceil(1.5) = 2); the library also follows the finger while it moves
        // and honours its step size.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setRating((float) Math.ceil(event.getX() * 5 / getWidth()));
            if (listener != null) listener.onRatingChange(this, rating, true);
        }
        return true;
    }
}
