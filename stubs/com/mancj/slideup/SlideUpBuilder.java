// Stand-in for the SlideUp library (com.mancj.slideup): only what the app calls.
package com.mancj.slideup;

import android.view.View;

public class SlideUpBuilder {
    private final View view;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUp build() {
        return new SlideUp(view);
    }
}
