// Stand-in for SketchImage (com.devs.sketchimage): only what the app calls; it holds the photo it was built from.
package com.devs.sketchimage;

import android.content.Context;
import android.graphics.Bitmap;

public class SketchImage {
    private final Bitmap bitmap;

    private SketchImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SketchImage build() {
            return new SketchImage(bitmap);
        }
    }
}
