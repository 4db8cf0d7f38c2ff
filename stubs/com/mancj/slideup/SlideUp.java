// Stand-in for the SlideUp library (com.mancj.slideup): only what the app calls. The panel starts hidden.
package com.mancj.slideup;

import android.view.View;

public class SlideUp {
    private final View view;

    SlideUp(View view) {
        this.view = view;
        view.setVisibility(View.GONE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
