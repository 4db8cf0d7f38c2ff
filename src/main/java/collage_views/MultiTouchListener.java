package collage_views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import interfaces.OnDoubleTapListener;

/**
 * Touch handling of an editor's photo: one finger drags it, two fingers also scale and rotate it,
 * a tap clicks the photo, a double tap is passed to the listener with the photo's view.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;
    private float lastX, lastY, lastSpan, lastAngle;
    private int lastCount = -1;

    public MultiTouchListener(Context context, final OnDoubleTapListener listener, final ImageView view) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTapListner(view);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return view.performClick();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Points are taken in the parent's space, which doesn't move with the view.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(v.getMatrix());
        int n = e.getPointerCount();
        float x = 0, y = 0, span = 0, angle = 0;
        for (int i = 0; i < n; i++) {
            x += e.getX(i) / n;
            y += e.getY(i) / n;
        }
        if (n > 1) {
            float dx = e.getX(1) - e.getX(0), dy = e.getY(1) - e.getY(0);
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        int action = e.getActionMasked();
        e.recycle();
        if (action == MotionEvent.ACTION_MOVE && n == lastCount) {
            v.setTranslationX(v.getTranslationX() + x - lastX);
            v.setTranslationY(v.getTranslationY() + y - lastY);
            if (n > 1 && lastSpan > 0) {
                float scale = v.getScaleX() * span / lastSpan;
                v.setScaleX(scale);
                v.setScaleY(scale);
                float turn = angle - lastAngle;
                v.setRotation(v.getRotation() + (turn > 180 ? turn - 360 : turn < -180 ? turn + 360 : turn));
            }
        }
        // After a finger lifts, the next move only takes new starting points.
        lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? -1 : n;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
