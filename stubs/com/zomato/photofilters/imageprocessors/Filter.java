// Stand-in for the photofilters library's Filter (com.zomato.photofilters): only what the app calls.
// The pixel work is native (stubs/native/filter.c), in the library the app loads as "NativeImageProcessor".
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * The look here is fixed by six constructor numbers, while the library's Filter has no such
 * constructor and is built from sub-filters added one at a time.
 */
public class Filter {
    private final String name;
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int tint;
    private final float tintAmount;

    public Filter() {
        this(null, 0, 1f, 1f, 0, 0f);
    }

    public Filter(String name, int brightness, float contrast, float saturation, int tint, float tintAmount) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.tint = tint;
        this.tintAmount = tintAmount;
    }

    public String getName() {
        return name;
    }

    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(bitmap.getConfig(), true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        apply(pixels, brightness, contrast, saturation, tint, tintAmount);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static native void apply(int[] pixels, int brightness, float contrast, float saturation,
                                     int tint, float tintAmount);
}
