/*
 * MultiTouchListener calls it with the photo view that was double-tapped.
 */
package interfaces;

import android.view.View;

public interface OnDoubleTapListener {
    void onDoubleTapListner(View v);
}
